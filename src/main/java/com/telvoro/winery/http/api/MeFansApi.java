/*
 * Request for the user's fans, with type fixed at construction: 1 for direct referrals, 0 for the
 * team.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的粉丝（type 1 = 直推，0 = 团队）
 */
public final class MeFansApi implements IRequestApi {

    public final int type;

    public MeFansApi(int type) {
        this.type = type;
    }

    @Override
    public String getApi() {
        return "member/v1/fans";
    }
}
