/*
 * Request for one parcel's tracking by order_id and sku_id. Bean holds the carrier, tracking
 * number, status text and a list of Trace entries, each a time and a message.
 */
package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  一个包裹的物流轨迹
 */
class OrderLogisticsApi(private val order_id: String?, private val sku_id: String?) : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/order/logistics"

    class Bean {
        var express_name: String? = null
        var express_no: String? = null
        var status_text: String? = null
        var traces: List<Trace>? = null
    }

    class Trace {
        var time: String? = null
        var context: String? = null
    }
}
