package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  红包转出：余额、手续费比例、免费额度和规则
 */
class RedPacketTransferIndexApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/red_packet/transfer_index"
}
