/*
 * Request that lists an order's parcels. setOrderData fills order_data and returns this for
 * chaining.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 订单的包裹列表
 */
public final class OrderLogisticsListSkuApi implements IRequestApi {

    public String order_data;

    public final OrderLogisticsListSkuApi setOrderData(String orderData) {
        this.order_data = orderData;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/order/logistics_list";
    }
}
