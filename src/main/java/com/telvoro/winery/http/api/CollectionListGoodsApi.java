/*
 * Paged request for the favorites list, defaulting to page 1 and 20 items per page. setPage and
 * setSize override these and return this.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的收藏
 */
public final class CollectionListGoodsApi implements IRequestApi {

    public int page = 1;
    public int size = 20;

    public final CollectionListGoodsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final CollectionListGoodsApi setSize(int size) {
        this.size = size;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/collection/list";
    }
}
