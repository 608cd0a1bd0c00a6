package com.telvoro.winery.http.model.shop;

import java.util.List;

/**
 * 订单预览：收货地址、商品、金额；酒证商城运费查询只回复 freight
 */
public final class OrderConfirm {

    public MemberInfo member_info;
    public List<Good> goods_list;
    public Info info;
    /** 运费 */
    public String freight;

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
