/*
 * Mutable address form whose properties are sent as the request fields.
 */
package com.telvoro.winery.http.api.address

import com.hjq.http.config.IRequestApi

/**
 *  新增收货地址（带 id 时修改这条地址）
 */
class AddressAddApi : IRequestApi {

    override fun getApi(): String = "member/v1/address/save"

    var id: String? = null
    var name: String? = null
    var mobile: String? = null
    var province_name: String? = null
    var city_name: String? = null
    var district_name: String? = null
    var address: String? = null
    /**
     * A non-null Int that starts at 0, so unlike the nullable String properties it always holds a
     * value.
     */
    var is_default: Int = 0
}
