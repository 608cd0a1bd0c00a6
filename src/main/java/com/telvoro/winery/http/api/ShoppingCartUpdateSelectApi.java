/*
 * Single-field request. select_all is boxed, so it stays null until setSelectAll gives it 1 or 0.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 全选（1）或全不选（0）购物车商品
 */
public final class ShoppingCartUpdateSelectApi implements IRequestApi {

    public Integer select_all;

    public final ShoppingCartUpdateSelectApi setSelectAll(Integer selectAll) {
        this.select_all = selectAll;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/cart/select_all";
    }
}
