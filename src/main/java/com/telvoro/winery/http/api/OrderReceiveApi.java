/*
 * Request that confirms receipt of an order. The orderId field is sent under the name order_id.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 确认收货
 */
public final class OrderReceiveApi implements IRequestApi {

    @HttpRename("order_id")
    public String orderId;

    @Override
    public String getApi() {
        return "ssg_api/v1/order/receive";
    }
}
