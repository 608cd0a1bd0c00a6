/*
 * Deletes several cart entries in one call. The ids list given to the chaining setter is sent as
 * ids.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 删除购物车记录
 */
public final class ShoppingCartDeleteApi implements IRequestApi {

    public List<String> ids;

    public final ShoppingCartDeleteApi setIds(List<String> ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/cart/delete";
    }
}
