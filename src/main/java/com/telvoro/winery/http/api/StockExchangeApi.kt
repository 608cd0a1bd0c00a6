/*
 * The amount passed to the constructor is kept as a field and sent to the member stock exchange
 * path.
 */
package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 * 用酒证兑换股权：兑换的数量
 */
class StockExchangeApi(private val amount: String?) : IRequestApi {

    override fun getApi(): String {
        return "member/v1/stock/exchange"
    }
}
