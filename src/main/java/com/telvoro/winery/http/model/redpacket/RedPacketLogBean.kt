package com.telvoro.winery.http.model.redpacket

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *  红包（或酒）记录的一行
 */
class RedPacketLogBean : Serializable {

    var title: String? = null

    /** 变动数量，带正负号，如 "+1.20" */
    var amount: String? = null

    var remark: String? = null

    @SerializedName("create_time")
    var createTime: String? = null
}
