package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  奖金池奖励排行：1 月榜，2 总榜
 */
class RedPacketPoolRewardListApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/pool_reward_list"

    private var type: Int = 0

    private var page: Int = 1

    fun setType(type: Int): RedPacketPoolRewardListApi {
        this.type = type
        return this
    }

    fun setPage(page: Int): RedPacketPoolRewardListApi {
        this.page = page
        return this
    }
}
