/*
 * Request that puts an order's goods back into the cart. The orderId field is sent under the name
 * order_id.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 再来一单：把订单的商品重新加入购物车
 */
public final class OrderBuyAgainApi implements IRequestApi {

    @HttpRename("order_id")
    public String orderId;

    @Override
    public String getApi() {
        return "ssg_api/v1/order/buy_again";
    }
}
