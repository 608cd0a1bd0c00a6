package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  红包收益明细，按收益类型
 */
class RedPacketIncomeLogApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/income_log"

    private var type: Int = 0

    private var page: Int = 1

    fun setType(type: Int): RedPacketIncomeLogApi {
        this.type = type
        return this
    }

    fun setPage(page: Int): RedPacketIncomeLogApi {
        this.page = page
        return this
    }
}
