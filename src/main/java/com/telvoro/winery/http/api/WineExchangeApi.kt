package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  结转：可转赠的酒和结转记录，分页
 */
class WineExchangeApi(val page: Int, val per_page: Int) : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/wine_exchange"
}
