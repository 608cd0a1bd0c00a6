/*
 * Request that resets the login password for a mobile number. code carries the token obtained from
 * CaptchaSmsTokenApi with purpose member_upd_password.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 重设登录密码：手机号、新密码，带 member_upd_password 验证码换来的令牌
 */
public final class MemberPasswordApi implements IRequestApi {

    /**
     * Sent as the Captcha-SMS-Token header rather than as a parameter, so setCode must receive the
     * token, not the raw SMS code.
     */
    @HttpHeader
    @HttpRename("Captcha-SMS-Token")
    public String code;
    public String mobile;
    public String password;

    public final MemberPasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public final MemberPasswordApi setPhone(String phone) {
        this.mobile = phone;
        return this;
    }

    public final MemberPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "member/v1/password";
    }
}
