package com.telvoro.winery.http.model.member

import com.google.gson.annotations.SerializedName

/**
 *  幸运红包奖金池；排行和记录的行也用它
 */
class RedPacketPool {

    /** 我在奖金池里的红包 */
    @SerializedName("pool_num")
    var poolNum: String? = null

    /** 可存入的红包 */
    @SerializedName("available_num")
    var availableNum: String? = null

    @SerializedName("month_red_packet_num")
    var monthRedPacketNum: String? = null

    @SerializedName("month_pool_num")
    var monthPoolNum: String? = null

    /** 奖金池累计收益 */
    @SerializedName("pool_income")
    var poolIncome: String? = null

    var rule: String? = null

    /** 0：存取关闭 */
    var status: Int? = null

    // 排行的行：名次、昵称、头像、奖励

    var rank: Int = 0

    var nickname: String? = null

    var avatar: String? = null

    var reward: String? = null

    // 记录的行：说明、数量、时间

    var title: String? = null

    var number: String? = null

    @SerializedName("create_time")
    var createTime: String? = null
}
