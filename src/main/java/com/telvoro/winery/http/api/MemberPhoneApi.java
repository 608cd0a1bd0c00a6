/*
 * Request that binds a new mobile number. setPhone fills mobile, and setCode fills the token,
 * which goes out as the Captcha-SMS-Token header.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 更换绑定的手机号：新手机号，带发到新手机号的 member_upd_mobile 验证码换来的令牌
 */
public final class MemberPhoneApi implements IRequestApi {

    @HttpHeader
    @HttpRename("Captcha-SMS-Token")
    public String code;
    /**
     * Must be the same number the member_upd_mobile code was sent to.
     */
    public String mobile;

    public final MemberPhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public final MemberPhoneApi setPhone(String phone) {
        this.mobile = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "member/v1/mobile";
    }
}
