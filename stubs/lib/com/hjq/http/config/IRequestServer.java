// Stand-in for EasyHttp's IRequestServer (com.hjq.http, served only by JitPack): the default host
// and body type of every request.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer extends IRequestHost, IRequestType {

    /** 默认以表单提交 */
    @Override
    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
