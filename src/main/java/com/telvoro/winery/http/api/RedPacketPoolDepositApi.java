/*
 * Moves red packets into or out of the pool. number holds the amount as text and type picks the
 * direction.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 红包存入（type 1）或取出（type 2）红包池
 */
public final class RedPacketPoolDepositApi implements IRequestApi {

    public String number;
    public int type;

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/pool_deposit";
    }
}
