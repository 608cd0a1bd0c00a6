/*
 * A request with no parameters. The path alone selects the transfer page's rules, balance and fee
 * rate.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 红包结转页：规则、余额与费率
 */
public final class RedPacketTransferIndexApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/transfer_index";
    }
}
