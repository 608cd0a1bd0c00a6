/*
 * A request with no parameters. getApi only gives the path that fetches the transfer-in address
 * for my red packets.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的红包转入地址
 */
public final class RedPacketGetPayAddressApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/pay_address";
    }
}
