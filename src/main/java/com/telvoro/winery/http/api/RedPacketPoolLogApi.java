/*
 * Paged pool history request. page starts at 1, and both setters return this so they can be
 * chained before sending.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 红包池明细（type 为明细类别）
 */
public final class RedPacketPoolLogApi implements IRequestApi {

    public int page = 1;
    public int type;

    public final RedPacketPoolLogApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final RedPacketPoolLogApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/pool_log";
    }
}
