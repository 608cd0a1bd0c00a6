/*
 * Carries the order preview and, after submission, the new order number; not every response fills
 * every field, since the freight lookup replies with freight alone. Getters use camelCase while
 * fields keep the response's snake_case keys. Amounts stay as strings exactly as sent, so any
 * arithmetic needs parsing first, and Info groups the preview's shipping fee, payable total and
 * give amount.
 */
package com.telvoro.winery.http.model.shop;

import java.util.List;

/**
 * 订单预览：收货地址、商品、金额（提交后带订单号）；酒证商城运费查询只回复 freight
 */
public final class OrderConfirm {

    public MemberInfo member_info;
    public List<Good> goods_list;
    public Info info;
    /** 运费 */
    public String freight;
    /** 提交订单后的订单号 */
    public String order_no;

    public final MemberInfo getMemberInfo() {
        return member_info;
    }

    public final List<Good> getGoodsList() {
        return goods_list;
    }

    public final Info getInfo() {
        return info;
    }

    public final String getFreight() {
        return freight;
    }

    public final String getOrderNo() {
        return order_no;
    }

    /**
     * 金额：运费、应付总额、返酒证
     */
    public static final class Info {

        public String shipping_fee;
        public String order_amount;
        public String give;

        public final String getShippingFee() {
            return shipping_fee;
        }

        public final String getOrderAmount() {
            return order_amount;
        }

        public final String getGive() {
            return give;
        }
    }
}
