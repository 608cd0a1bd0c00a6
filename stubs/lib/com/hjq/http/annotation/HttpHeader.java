// Stand-in for EasyHttp's @HttpHeader (com.hjq.http, served only by JitPack): the marked field of an
// API class is sent as a request header instead of a parameter.
package com.hjq.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HttpHeader {
}
