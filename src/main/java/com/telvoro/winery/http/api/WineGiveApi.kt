/*
 * The constructor values become the request fields. payPassword is sent as pay_password because
 * HttpRename targets the backing field through @field.
 */
package com.telvoro.winery.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * 赠送酒证给另一位会员（按手机号），需要支付密码
 */
class WineGiveApi(
    private val mobile: String,
    private val number: String,
    @field:HttpRename("pay_password") private val payPassword: String
) : IRequestApi {

    override fun getApi(): String {
        return "member/v1/wine/give"
    }
}
