/*
 * Loads the cart. address_id is sent along when set, and stays null if setAddressId is never
 * called.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购物车（含收货地址、失效商品、推荐商品与结算信息）
 */
public final class ShoppingCartListApi implements IRequestApi {

    public String address_id;

    public final ShoppingCartListApi setAddressId(String addressId) {
        this.address_id = addressId;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/cart/list";
    }
}
