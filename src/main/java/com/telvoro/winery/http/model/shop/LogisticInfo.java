/*
 * One parcel of an order, tied to the order and the SKU it carries, with the courier, the tracking
 * number, a status text and the latest trace line. Every field is a String returned as sent, so
 * none is parsed here, and any key the reply omits reads as null.
 */
package com.telvoro.winery.http.model.shop;

/**
 * 订单的一个包裹
 */
public final class LogisticInfo {

    public String order_id;
    public String sku_id;
    public String goods_name;
    public String goods_image;
    /** 快递公司 */
    public String express_name;
    /** 运单号 */
    public String express_no;
    /** 物流状态文字 */
    public String status_text;
    /** 最新一条轨迹 */
    public String last_trace;

    public final String getOrder_id() {
        return order_id;
    }

    public final String getSku_id() {
        return sku_id;
    }

    public final String getGoods_name() {
        return goods_name;
    }

    public final String getGoods_image() {
        return goods_image;
    }

    public final String getExpress_name() {
        return express_name;
    }

    public final String getExpress_no() {
        return express_no;
    }

    public final String getStatus_text() {
        return status_text;
    }

    public final String getLast_trace() {
        return last_trace;
    }
}
