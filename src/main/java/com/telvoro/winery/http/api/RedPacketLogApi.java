/*
 * Paged red packet ledger request, with chained setters for the filter type and the page.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 红包明细（type：0 全部，1 余额，2 收益，3 任务，4 结转）
 */
public final class RedPacketLogApi implements IRequestApi {

    /**
     * Stays 0 unless setType is called, which by the codes in the class comment asks for all
     * entries.
     */
    public int type;
    public int page = 1;

    public final RedPacketLogApi setType(int type) {
        this.type = type;
        return this;
    }

    public final RedPacketLogApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/log";
    }
}
