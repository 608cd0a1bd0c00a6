package com.telvoro.winery.http.model.redpacket

/**
 *  自己的收款地址和说明
 */
class PayAddress {

    var address: String? = null

    var remark: String? = null
}
