package com.telvoro.winery.http.model.redpacket

import com.google.gson.annotations.SerializedName

/**
 *  红包转出页：余额、手续费比例（%）、转出比例（%）、免费额度、价值换算比例和规则
 */
class TransferIndex {

    var rule: String? = null

    var balance: String? = null

    @SerializedName("charge_ratio")
    var chargeRatio: String? = null

    @SerializedName("transfer_ratio")
    var transferRatio: String? = null

    @SerializedName("free_transfer")
    var freeTransfer: String? = null

    @SerializedName("exchange_ratio")
    var exchangeRatio: String? = null
}
