/*
 * Builds a simple login request that can carry a phone, password, invitation code and WeChat code
 * as parameters, plus an SMS token and a bind token as headers. Each setter stores its argument
 * and returns the same object so calls can chain.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberWxLoginApi implements IRequestApi {

    @Nullable
    public String mobile;

    /**
     * Sent as the Captcha-SMS-Token header, the same header name the registration request uses for
     * its SMS code.
     */
    @HttpHeader
    @HttpRename("Captcha-SMS-Token")
    @Nullable
    public String sms;
    /**
     * Sent as the Member-Simple-Bind-Token header rather than in the body.
     */
    @HttpHeader
    @HttpRename("Member-Simple-Bind-Token")
    @Nullable
    public String bind_token;
    @Nullable
    public String invitation_code;
    @Nullable
    public String password;
    @Nullable
    public String wechat_code;
    @NotNull
    public final MemberWxLoginApi setBindToken(@Nullable String token) {
        bind_token = token;
        return this;
    }
    @NotNull
    public final MemberWxLoginApi setInvitationCode(@Nullable String code) {
        invitation_code = code;
        return this;
    }
    @NotNull
    public final MemberWxLoginApi setPassword(@Nullable String password) {
        this.password = password;
        return this;
    }
    @NotNull
    public final MemberWxLoginApi setPhone(@Nullable String phone) {
        mobile = phone;
        return this;
    }
    @NotNull
    public final MemberWxLoginApi setSms(@Nullable String code) {

        sms = code;
        return this;
    }
    /**
     * Stored as wechat_code, which is the parameter name the server receives.
     */
    @NotNull
    public final MemberWxLoginApi setWechatCode(@Nullable String code) {
       wechat_code = code;
        return this;
    }
    @NotNull
    @Override
    public String getApi() {
        return "member/v1/simple/login";
    }
}
