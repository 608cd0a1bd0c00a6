/*
 * Holds one order from the wine-voucher mall with its single item, count and total. Unlike
 * OrderBean, status is a String, so compare it with string codes such as "3" and "4"; comparing it
 * with the Integer 3 through equals is always false.
 */
package com.telvoro.winery.http.model.shop;

/**
 * 酒证商城订单。status："3" 待发货，"4" 待收货
 */
public final class ShopOrderBean {

    public String order_no;
    public String status;
    /** 状态文字 */
    public String status_text;
    public String goods_name;
    public String goods_image;
    /** 规格 */
    public String goods_ext_style;
    /**
     * Boxed count, so it reads null when the response omits it.
     */
    public Integer num;
    /** 合计（酒证） */
    public String total_price;
    /** 下单时间（秒） */
    public Long create_time;

    public final String getOrder_no() {
        return order_no;
    }

    public final String getStatus() {
        return status;
    }

    public final String getStatus_text() {
        return status_text;
    }

    public final String getGoods_name() {
        return goods_name;
    }

    public final String getGoods_image() {
        return goods_image;
    }

    public final String getGoods_ext_style() {
        return goods_ext_style;
    }

    public final Integer getNum() {
        return num;
    }

    public final String getTotal_price() {
        return total_price;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
