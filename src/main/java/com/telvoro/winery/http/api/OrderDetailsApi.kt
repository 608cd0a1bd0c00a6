/*
 * Request for one order's details, sending the order_id given to the constructor.
 */
package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  一个订单的详情
 */
class OrderDetailsApi(private val order_id: String?) : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/order/details"
}
