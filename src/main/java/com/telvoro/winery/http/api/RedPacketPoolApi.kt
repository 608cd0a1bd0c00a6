package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  幸运红包奖金池
 */
class RedPacketPoolApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/pool"
}
