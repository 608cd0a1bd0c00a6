/*
 * Holds the WeChat pay parameters returned by the server. Each getter returns one field unchanged,
 * and every value is kept as a String.
 */
package com.telvoro.winery.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数（由服务端统一下单后返回）
 */
public final class PayRequest {

    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX and SerializedName maps the
     * reply's package key onto it.
     */
    @SerializedName("package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;

    public final String getAppid() {
        return appid;
    }

    public final String getPartnerid() {
        return partnerid;
    }

    public final String getPrepayid() {
        return prepayid;
    }

    public final String getPackageX() {
        return packageX;
    }

    public final String getNoncestr() {
        return noncestr;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final String getSign() {
        return sign;
    }
}
