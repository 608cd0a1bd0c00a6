/*
 * Paged request for wine certificate balance and history. A new instance is built per page, since
 * page and size are final.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的酒证：余额与明细
 */
public final class MeWineApi implements IRequestApi {

    public final int page;
    public final int size;

    public MeWineApi(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public String getApi() {
        return "member/v1/wine_log";
    }
}
