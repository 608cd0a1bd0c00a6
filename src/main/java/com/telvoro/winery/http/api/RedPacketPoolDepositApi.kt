package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  存入（1）或取出（2）奖金池
 */
class RedPacketPoolDepositApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/pool_deposit"

    var number: String? = null

    var type: Int = 1
}
