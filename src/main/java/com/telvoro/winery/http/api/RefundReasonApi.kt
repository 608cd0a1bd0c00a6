/*
 * Both constructor values are kept as fields and sent under the names og_id and goods_state.
 */
package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  申请售后前取可选的原因、包装状态、退货方式和默认取件地址
 */
class RefundReasonApi(private val og_id: String?, private val goods_state: String?) : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/refund/reasons"
}
