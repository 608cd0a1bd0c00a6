/*
 * Paged request for the pool payout ranking. type picks which ranking and page starts at 1, both
 * set through chaining setters.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 红包池瓜分排行（type：本月或累计）
 */
public final class RedPacketPoolRewardListApi implements IRequestApi {

    public int page = 1;
    /**
     * Stays 0 unless setType is called; the value is sent exactly as set.
     */
    public int type;

    public final RedPacketPoolRewardListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final RedPacketPoolRewardListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/pool_reward_list";
    }
}
