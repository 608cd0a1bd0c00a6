/*
 * Turns each HTTP reply into the object the caller asked for, or into an exception with a readable
 * message. requestSucceed handles a received response, and requestFail rewrites exceptions before
 * they reach the caller.
 */
package com.telvoro.winery.http.model

import android.app.Application
import com.google.gson.JsonParseException
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.config.IRequestHandler
import com.hjq.http.request.HttpRequest
import com.telvoro.winery.R
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

/**
 *  请求处理：把返回的 JSON 解析成监听器要的类型；HttpData 的返回码不是成功时转为失败
 */
class RequestHandler(private val application: Application) : IRequestHandler {

    companion object {
        /** 微信未绑定手机号：带 bindToken 交给 onSucceed 处理 */
        const val CODE_WECHAT_UNBOUND = 10502
    }

    override fun requestSucceed(httpRequest: HttpRequest<*>, response: Response, type: Type): Any? {
        // A non-2xx status, such as 500, fails at once with the status code in the message, and
        // the body is never read.
        if (!response.isSuccessful) {
            throw IllegalStateException(application.getString(R.string.http_response_error, response.code))
        }
        // The response body can be read only once, and a missing body becomes an empty string.
        val text = response.body?.string() ?: ""
        // String 直接返回原文
        if (type == String::class.java) {
            return text
        }
        val result: Any? = try {
            GsonFactory.getSingletonGson().fromJson<Any>(text, type)
        } catch (e: JsonParseException) {
            throw IllegalStateException(application.getString(R.string.http_data_explain_error), e)
        }
        // Only HttpData results are checked. A non-success code fails with its getMessage text, or
        // with the fallback text when that is null. Code 10502 is the exception and is returned as
        // a normal result.
        if (result is HttpData<*> && !result.isSuccess() && result.getCode() != CODE_WECHAT_UNBOUND) {
            throw IllegalStateException(result.getMessage() ?: application.getString(R.string.http_data_explain_error))
        }
        return result
    }

    /**
     * An IOException is replaced by a new one with a readable message that keeps the original as
     * its cause. Any other exception passes through unchanged.
     */
    override fun requestFail(httpRequest: HttpRequest<*>, e: Exception): Exception {
        // 网络异常换成可读的提示
        if (e is IOException) {
            return IOException(application.getString(R.string.http_network_error), e)
        }
        return e
    }
}
