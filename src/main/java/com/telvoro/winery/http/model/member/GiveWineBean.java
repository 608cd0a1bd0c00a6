/*
 * The transferable wine certificate amount as a string, plus its log rows, which reuse the red
 * packet log row type. A missing log_list reads as null, not as an empty list.
 */
package com.telvoro.winery.http.model.member;

import com.telvoro.winery.http.model.redpacket.RedPacketLogBean;

import java.io.Serializable;
import java.util.List;

/**
 * 可转赠的酒证与转赠明细
 */
public final class GiveWineBean implements Serializable {

    public String turn_wine;
    public List<RedPacketLogBean> log_list;

    public final String getTurn_wine() {
        return turn_wine;
    }

    public final List<RedPacketLogBean> getLog_list() {
        return log_list;
    }
}
