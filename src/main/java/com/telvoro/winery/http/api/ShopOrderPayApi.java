/*
 * Pays an existing shop order. type names the payment method and order_no names the order, both
 * fixed when the object is built.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用酒证支付订单（type "money"）
 */
public final class ShopOrderPayApi implements IRequestApi {

    public final String type;
    public final String order_no;

    public ShopOrderPayApi(String type, String orderNo) {
        this.type = type;
        this.order_no = orderNo;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/shop/order_pay";
    }
}
