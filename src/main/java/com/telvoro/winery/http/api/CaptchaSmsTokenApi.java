/*
 * Request that checks an SMS code for a mobile number. On success, Bean.token holds the token that
 * MemberPasswordApi, MemberPhoneApi and PayPasswordApi send in the Captcha-SMS-Token header.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 短信验证码效验：验证码正确时换得令牌，之后作为请求头 Captcha-SMS-Token 发送。
 * param 须与发送验证码（CaptchaSendCodeApi）时的用途一致。
 */
public final class CaptchaSmsTokenApi implements IRequestApi {

    public String mobile;
    public String code;
    /**
     * Purpose key, such as member_upd_password or member_upd_mobile. It must match the purpose
     * used when the code was sent.
     */
    public String param;

    public final CaptchaSmsTokenApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public final CaptchaSmsTokenApi setCode(String code) {
        this.code = code;
        return this;
    }

    public final CaptchaSmsTokenApi setParam(String param) {
        this.param = param;
        return this;
    }

    @Override
    public String getApi() {
        return "captcha/v1/sms/token";
    }

    public static final class Bean {

        public String token;

        public final String getToken() {
            return token;
        }
    }
}
