// Stand-in for EasyHttp's IRequestInterceptor (com.hjq.http, served only by JitPack): a last look
// at every request before it is sent, e.g. to add common headers.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import okhttp3.Request;

public interface IRequestInterceptor {

    /** 请求发出前回调，返回要发出的请求 */
    default Request interceptRequest(HttpRequest<?> httpRequest, Request request) {
        return request;
    }
}
