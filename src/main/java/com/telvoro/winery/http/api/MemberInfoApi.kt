/*
 * Parameterless request for the signed-in member's profile information.
 */
package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  当前登录会员的信息
 */
class MemberInfoApi : IRequestApi {

    override fun getApi(): String = "member/v1/info"
}
