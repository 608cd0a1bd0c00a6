package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  红包转出到地址，用支付密码确认
 */
class RedPacketTransferApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/transfer"

    private var pay_address: String? = null

    private var number: String? = null

    private var pay_password: String? = null

    fun setPayAddress(address: String?): RedPacketTransferApi {
        this.pay_address = address
        return this
    }

    fun setNumber(number: String?): RedPacketTransferApi {
        this.number = number
        return this
    }

    fun setPayPassword(password: String?): RedPacketTransferApi {
        this.pay_password = password
        return this
    }
}
