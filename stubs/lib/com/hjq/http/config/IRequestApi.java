// Stand-in for EasyHttp's IRequestApi (com.hjq.http, served only by JitPack): an API class names its
// path; its fields are the request's parameters.
package com.hjq.http.config;

public interface IRequestApi {

    /** 接口路径，接在主机地址之后 */
    String getApi();
}
