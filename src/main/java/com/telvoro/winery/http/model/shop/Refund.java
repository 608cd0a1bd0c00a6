/*
 * Holds one after-sales request as received, with getters only. status is the code to branch on,
 * per the class comment's mapping, while status_text and type_text are ready-made labels for
 * display. refund_amount stays a string and create_time counts seconds.
 */
package com.telvoro.winery.http.model.shop;

/**
 * 一条售后申请。status：1 审核中（可撤销），2 待寄回（可填写物流），3 已完成，4 已拒绝，5 已撤销
 */
public final class Refund {

    public String id;
    public String goods_name;
    public String goods_image;
    public String sku_name;
    /** 退款金额 */
    public String refund_amount;
    /** 售后类型文字，如 "仅退款" */
    public String type_text;
    /**
     * Boxed, so a missing status reads null; compare it with the numeric codes only after a null
     * check.
     */
    public Integer status;
    /** 状态文字 */
    public String status_text;
    /** 申请时间（秒） */
    public Long create_time;

    public final String getId() {
        return id;
    }

    public final String getGoods_name() {
        return goods_name;
    }

    public final String getGoods_image() {
        return goods_image;
    }

    public final String getSku_name() {
        return sku_name;
    }

    public final String getRefund_amount() {
        return refund_amount;
    }

    public final String getType_text() {
        return type_text;
    }

    public final Integer getStatus() {
        return status;
    }

    public final String getStatus_text() {
        return status_text;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
