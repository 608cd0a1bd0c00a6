package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  红包记录：0 全部，1 余额，2 收益，3 任务，4 结转
 */
class RedPacketLogApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/log"

    private var type: Int = 0

    private var page: Int = 1

    fun setType(type: Int): RedPacketLogApi {
        this.type = type
        return this
    }

    fun setPage(page: Int): RedPacketLogApi {
        this.page = page
        return this
    }
}
