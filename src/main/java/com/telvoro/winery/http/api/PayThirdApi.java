/*
 * Builds the pay call for one order. Both setters return the same instance, so order_id and
 * payment can be chained before sending, and each field goes out under its own name.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 第三方支付下单：payment "alipay" 回复支付宝订单串（String），"wechat" 回复微信支付参数（PayRequest）
 */
public final class PayThirdApi implements IRequestApi {

    public String order_id;
    public String payment;

    public final PayThirdApi setOrderId(String orderId) {
        this.order_id = orderId;
        return this;
    }

    public final PayThirdApi setPayment(String payment) {
        this.payment = payment;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/order/pay";
    }
}
