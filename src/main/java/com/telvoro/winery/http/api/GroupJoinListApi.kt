package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHost

/**
 *  我的参团记录：0 全部，1 待开始，2 已抢到，3 未抢到
 */
class GroupJoinListApi(val type: Int, val page: Int, val per_page: Int) : IRequestApi, IRequestHost {

    override fun getApi(): String = "purchase/v1/lucky/join_list"

    // Lucky group requests use their own host
    override fun getHost(): String = LuckyGroupApiKt.getBastUrl()
}
