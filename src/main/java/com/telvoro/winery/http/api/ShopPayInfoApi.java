/*
 * Asks for the pay info of one pending order by its order_no. The nested Bean models the wine_card
 * balance field.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 待支付订单的支付信息（酒证余额）
 */
public final class ShopPayInfoApi implements IRequestApi {

    public final String order_no;

    public ShopPayInfoApi(String orderNo) {
        this.order_no = orderNo;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/shop/pay_info";
    }

    public static final class Bean {

        /** 酒证余额 */
        public Double wine_card;

        /**
         * Returns the boxed Double, so it is null rather than 0.0 when the field is never filled.
         */
        public final Double getWine_card() {
            return wine_card;
        }
    }
}
