/*
 * Pairs an id string with one order goods record; both are final, set once by the constructor and
 * returned unchanged by their getters.
 */
package com.telvoro.winery.http.model.message;

import com.telvoro.winery.http.model.shop.OrderGood;

public final class OrderBean {
    public final String id;
    public final OrderGood order_goods_info;

    public OrderBean(String id, OrderGood order_goods_info) {
        this.id = id;
        this.order_goods_info = order_goods_info;
    }

    public final String getId() {
        return id;
    }

    public final OrderGood getOrder_goods_info() {
        return order_goods_info;
    }


}
