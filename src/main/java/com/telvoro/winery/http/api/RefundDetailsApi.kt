/*
 * The id passed to the constructor is kept as a field and sent with the details request.
 */
package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  一条售后申请的详情
 */
class RefundDetailsApi(private val id: String?) : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/refund/details"
}
