/*
 * Paged order list request. The constructor requires both page and size, there are no defaults,
 * and neither can change afterwards.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 酒证商城订单
 */
public final class ShopOrderListsApi implements IRequestApi {

    public final int page;
    public final int size;

    public ShopOrderListsApi(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/shop/order_list";
    }
}
