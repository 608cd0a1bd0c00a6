package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  看完激励视频后领取释放的红包
 */
class RedPacketLockVideoApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/lock_video"
}
