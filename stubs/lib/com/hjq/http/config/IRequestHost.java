// Stand-in for EasyHttp's IRequestHost (com.hjq.http, served only by JitPack): the host an API
// class or the server config sends to.
package com.hjq.http.config;

public interface IRequestHost {

    /** 主机地址，以 / 结尾 */
    String getHost();
}
