/*
 * Paged request for the lucky groups the user joined, filtered by type: 0 all, 1 pending, 2 won, 3
 * lost. As an IRequestHost it resolves this path against the lucky group base address, not the
 * default host.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

/**
 * 我参与的拼团（type：0 全部，1 待开团，2 已拼中，3 未拼中）；路径相对拼团的 host
 */
public final class GroupJoinListApi implements IRequestApi, IRequestHost {

    public final int type;
    public final int page;
    public final int per_page;

    public GroupJoinListApi(int type, int page, int perPage) {
        this.type = type;
        this.page = page;
        this.per_page = perPage;
    }

    @Override
    public String getApi() {
        return "purchase/v1/lucky/join_list";
    }

    // Lucky group requests use their own host
    @Override
    public String getHost() {
        return LuckyGroupApiKt.getBaseUrl();
    }
}
