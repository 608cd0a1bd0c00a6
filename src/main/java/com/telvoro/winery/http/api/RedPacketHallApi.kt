package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  红包大厅：余额、收益、任务、结转和看视频进度
 */
class RedPacketHallApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/hall"
}
