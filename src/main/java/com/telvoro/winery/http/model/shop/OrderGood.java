/*
 * Holds one item inside an order as received, exposing each field through a getter. Its id, not
 * goods_id, is the order-item key used for after-sales, and it is also what EvaluatePushActivity
 * puts into its id extra when an order is evaluated. order_status and status_text describe this
 * item's own after-sales state, apart from the order's order_state.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;

/**
 * 订单中的一件商品
 */
public final class OrderGood implements Serializable {

    /** 订单商品 id（申请售后时的 og_id） */
    public String id;
    public String goods_id;
    public String goods_name;
    public String goods_image;
    public String sku_id;
    public String sku_name;
    public String goods_price;
    public Integer goods_num;
    /** 0 = 可申请售后 */
    public Integer order_status;
    /** 售后状态文字，如 "退款中" */
    public String status_text;

    public final String getId() {
        return id;
    }

    public final String getGoods_id() {
        return goods_id;
    }

    public final String getGoods_name() {
        return goods_name;
    }

    public final String getGoods_image() {
        return goods_image;
    }

    public final String getSku_id() {
        return sku_id;
    }

    public final String getSku_name() {
        return sku_name;
    }

    public final String getGoods_price() {
        return goods_price;
    }

    public final Integer getGoods_num() {
        return goods_num;
    }

    public final Integer getOrder_status() {
        return order_status;
    }

    public final String getStatus_text() {
        return status_text;
    }
}
