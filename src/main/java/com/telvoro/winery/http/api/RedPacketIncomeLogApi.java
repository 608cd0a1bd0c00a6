/*
 * Paged request for red packet income entries. type and page are sent as parameters, and both
 * setters return this so they can be chained.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 红包收益明细（type 为收益类别）
 */
public final class RedPacketIncomeLogApi implements IRequestApi {

    public int type;
    /**
     * Starts at 1, so a request built without setPage asks for the first page.
     */
    public int page = 1;

    public final RedPacketIncomeLogApi setType(int type) {
        this.type = type;
        return this;
    }

    public final RedPacketIncomeLogApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/income_log";
    }
}
