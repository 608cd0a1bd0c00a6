/*
 * Paged request for referral rewards. page and size are final, so each page needs a new instance.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的推广奖励：合计与明细
 */
public final class MeRewardApi implements IRequestApi {

    public final int page;
    public final int size;

    public MeRewardApi(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public String getApi() {
        return "member/v1/reward_log";
    }
}
