/*
 * Describes a paged request for the caller's lucky groups. It sends page and per_page as
 * parameters to the LuckyGroupApiKt host.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

import org.jetbrains.annotations.NotNull;

public final class GroupMyGroupApi implements IRequestApi, IRequestHost {

    public final int page;
    public final int per_page;

    /**
     * The paging values are kept as given, so zero or negative numbers reach the server unchanged.
     */
    public GroupMyGroupApi(int page, int perPage) {
        this.page = page;
        per_page = perPage;
    }

    @NotNull
    @Override
    public String getHost() {
        return LuckyGroupApiKt.getBaseUrl();
    }

    public final int getPage() {
        return this.page;
    }

    @NotNull
    @Override
    public String getApi() {
        return "purchase/v1/lucky/my_group";
    }
    public final int getPer_page() {
        return this.per_page;
    }
}
