/*
 * A request with no parameters for my lucky red packet pool. It only supplies the endpoint path.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的幸运红包池
 */
public final class RedPacketPoolApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/pool";
    }
}
