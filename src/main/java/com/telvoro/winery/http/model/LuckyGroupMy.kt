package com.telvoro.winery.http.model

import com.google.gson.annotations.SerializedName

/**
 *  我的拼团：一页是 info（汇总）加 list（行），汇总和行都是本类
 */
class LuckyGroupMy {

    var info: LuckyGroupMy? = null

    var list: List<LuckyGroupMy>? = null

    // 汇总：参团次数、已用次数、积分

    var times: Int = 0

    var use: Int = 0

    @SerializedName("credit_coin")
    var creditCoin: Int = 0

    // 行：拼团名称、金额、状态（1 待开始，2 已抢到，3 未抢到）、时间

    var title: String? = null

    var price: String? = null

    var status: Int = 0

    @SerializedName("create_time")
    var createTime: String? = null
}
