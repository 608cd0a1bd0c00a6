/*
 * Exposes member switches through one shared instance; hasWeChat returns MemberManager's binding
 * state unchanged.
 */
package com.telvoro.winery.manager

import ad.interstitial.MemberManager

/**
 *  会员相关的开关
 */
class MyConfig private constructor() {

    companion object {
        val instance = MyConfig()
    }

    /** 是否已绑定微信 */
    fun hasWeChat(): Boolean {
        return MemberManager.getInstance().isWechatBound()
    }
}
