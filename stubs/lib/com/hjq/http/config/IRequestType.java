// Stand-in for EasyHttp's IRequestType (com.hjq.http, served only by JitPack): how the parameters
// of a POST or PUT are sent.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    /** 参数提交方式 */
    BodyType getBodyType();
}
