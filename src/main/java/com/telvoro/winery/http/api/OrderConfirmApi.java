/*
 * Request that previews an order before it is submitted. Each setter fills one field and returns
 * this for chaining.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 订单预览：flag "0" = 结算购物车中选中的商品（items 为购物车记录 id，逗号分隔），
 * "1" = 立即购买（items 为商品 id，带 sku_id 与 buy_number）
 */
public final class OrderConfirmApi implements IRequestApi {

    /**
     * With flag "0", a value like "12,15" picks two cart records. With flag "1" it is a goods id,
     * and sku_id with buy_number choose the variant and quantity.
     */
    public String items;
    public String address_id;
    public String flag;
    public String sku_id;
    /**
     * Boxed, so it stays null unless setBuyNumber is called, as in cart checkout.
     */
    public Integer buy_number;

    public final OrderConfirmApi setItems(String items) {
        this.items = items;
        return this;
    }

    public final OrderConfirmApi setAddressId(String addressId) {
        this.address_id = addressId;
        return this;
    }

    public final OrderConfirmApi setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public final OrderConfirmApi setSkuId(String skuId) {
        this.sku_id = skuId;
        return this;
    }

    public final OrderConfirmApi setBuyNumber(int buyNumber) {
        this.buy_number = buyNumber;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/order/confirm";
    }
}
