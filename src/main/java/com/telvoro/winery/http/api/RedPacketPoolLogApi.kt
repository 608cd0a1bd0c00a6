package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  奖金池记录
 */
class RedPacketPoolLogApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/pool_log"

    private var type: Int = 0

    private var page: Int = 1

    fun setType(type: Int): RedPacketPoolLogApi {
        this.type = type
        return this
    }

    fun setPage(page: Int): RedPacketPoolLogApi {
        this.page = page
        return this
    }
}
