/*
 * Request that places an order using the same fields, setters and flag meanings as
 * OrderConfirmApi; only the path differs. Each setter returns this for chaining.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 提交订单，参数与订单预览（OrderConfirmApi）相同
 */
public final class OrderSubmitApi implements IRequestApi {

    public String items;
    public String address_id;
    public String flag;
    public String sku_id;
    /**
     * Stays null unless setBuyNumber is called. The buy-now case, flag "1", uses it together with
     * sku_id.
     */
    public Integer buy_number;

    public final OrderSubmitApi setItems(String items) {
        this.items = items;
        return this;
    }

    public final OrderSubmitApi setAddressId(String addressId) {
        this.address_id = addressId;
        return this;
    }

    public final OrderSubmitApi setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public final OrderSubmitApi setSkuId(String skuId) {
        this.sku_id = skuId;
        return this;
    }

    public final OrderSubmitApi setBuyNumber(int buyNumber) {
        this.buy_number = buyNumber;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/order/submit";
    }
}
