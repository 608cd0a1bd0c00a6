/*
 * Describes one choice in a pick list: id and code identify it, and toString returns name so
 * widgets that render items through toString show the label.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;

/**
 * 可选项：取消订单原因，或售后的原因、包装情况、退货方式（code "4" = 上门取件）、返件方式
 */
public final class OrderCancelReason implements Serializable {

    public String id;
    public String name;
    public String code;

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getCode() {
        return code;
    }

    /** 选择列表中显示的文字 */
    @Override
    public String toString() {
        return name;
    }
}
