/*
 * Holds one order in the order-progress list, flattened to a single item's name, image and count
 * with the order total and status text. Fields map straight from the response with no logic;
 * create_time counts seconds, so multiply it by 1000 before building a java.util.Date.
 */
package com.telvoro.winery.http.model.shop;

/**
 * 订单进度中的一个订单
 */
public final class OrderProgress {

    public String order_no;
    public String goods_name;
    public String goods_image;
    public Integer goods_num;
    public String order_amount;
    /** 状态文字 */
    public String status_text;
    /** 下单时间（秒） */
    public Long create_time;

    public final String getOrder_no() {
        return order_no;
    }

    public final String getGoods_name() {
        return goods_name;
    }

    public final String getGoods_image() {
        return goods_image;
    }

    public final Integer getGoods_num() {
        return goods_num;
    }

    public final String getOrder_amount() {
        return order_amount;
    }

    public final String getStatus_text() {
        return status_text;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
