/*
 * A request with no parameters whose only job is to name the red packet hall path for the HTTP
 * client.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 红包大厅：红包、收益、任务与结转数据
 */
public final class RedPacketHallApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/hall";
    }
}
