/*
 * Kotlin model shared by the hall list and the detail view. SerializedName maps snake_case reply
 * keys to camelCase properties, while id, title, image, price and num must match reply keys
 * exactly. The Int flags start at 0, so a missing flag reads as not set.
 */
package com.telvoro.winery.http.model

import com.google.gson.annotations.SerializedName

/**
 *  幸运拼团：大厅列表的一行，也是详情（详情另带月度自动参团的信息）
 */
class LuckyGroup {

    /**
     * Nullable like the other String properties, so a list row without an id stays null.
     */
    var id: String? = null

    /** 拼团名称 */
    var title: String? = null

    var image: String? = null

    /** 参团金额 */
    var price: String? = null

    /** 成团人数 */
    var num: Int = 0

    /** 已参团人数 */
    @SerializedName("join_num")
    var joinNum: Int = 0

    /** 开团时间 */
    @SerializedName("start_time")
    var startTime: String? = null

    /** 本团是否已开自动参团：1 是 */
    @SerializedName("is_auto_join")
    var isAutoJoin: Int = 0

    /** 我是否已参加本团：1 是 */
    @SerializedName("is_join")
    var isJoin: Int = 0

    /** 月度自动参团（只在详情里） */
    @SerializedName("auto_join")
    var autoJoin: AutoJoin? = null

    /**
     *  月度自动参团：开通后可给单个拼团开自动参团
     */
    class AutoJoin {

        /**
         * Filled from the nested auto_join object. status starts at 0, so it reads as not enabled
         * unless the reply says 1.
         */
        var title: String? = null

        /** 开通金额 */
        var price: String? = null

        /** 是否已开通：1 是 */
        var status: Int = 0
    }
}
