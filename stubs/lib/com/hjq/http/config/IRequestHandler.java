// Stand-in for EasyHttp's IRequestHandler (com.hjq.http, served only by JitPack): turns a response
// into the listener's type, and any error into the exception the listener gets.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /** 请求成功时回调（在子线程），返回交给监听器的结果；抛出的异常转到 requestFail */
    Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception;

    /** 请求失败时回调（在子线程），返回交给监听器的异常 */
    Exception requestFail(HttpRequest<?> httpRequest, Exception e);
}
