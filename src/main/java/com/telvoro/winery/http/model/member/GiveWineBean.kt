package com.telvoro.winery.http.model.member

import com.telvoro.winery.http.model.redpacket.RedPacketLogBean
import java.io.Serializable

/**
 *  结转：可转赠的酒和记录
 */
class GiveWineBean : Serializable {

    var turn_wine: String? = null

    var log_list: List<RedPacketLogBean?>? = null
}
