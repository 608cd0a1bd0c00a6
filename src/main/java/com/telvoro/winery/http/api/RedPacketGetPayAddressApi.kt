package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  红包转入：自己的收款地址
 */
class RedPacketGetPayAddressApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/pay_address"
}
