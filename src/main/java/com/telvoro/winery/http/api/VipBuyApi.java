/*
 * Purchase request whose package id and pay type are fixed at construction.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购买会员套餐；pay_type "money" = 酒证支付。回复为开通后的 VipBean
 */
public final class VipBuyApi implements IRequestApi {

    /** 套餐 id（VipBean.id） */
    public final Integer id;
    /**
     * Together with the boxed id, this is everything the buy request sends.
     */
    public final String pay_type;

    public VipBuyApi(Integer id, String payType) {
        this.id = id;
        this.pay_type = payType;
    }

    @Override
    public String getApi() {
        return "member/v1/vip/buy";
    }
}
