/*
 * Request that sets the payment password. It goes out with a token obtained through
 * CaptchaSmsTokenApi.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 设置支付密码；code 是短信验证码换来的令牌（用途 member_upd_pay_password），随请求头发送
 */
public final class PayPasswordApi implements IRequestApi {

    /**
     * Sent as the Captcha-SMS-Token header, not as a parameter, so setCode takes the token rather
     * than the raw SMS code.
     */
    @HttpHeader
    @HttpRename("Captcha-SMS-Token")
    public String code;
    public String password;

    public final PayPasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public final PayPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "member/v1/pay_password";
    }
}
