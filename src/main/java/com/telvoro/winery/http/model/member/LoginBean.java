/*
 * Login reply. All three fields are private, nullable and read-only from outside, so their values
 * come only from deserializing the reply, and callers must null-check each one.
 */
package com.telvoro.winery.http.model.member;

import androidx.annotation.Nullable;

/**
 * 登录结果：令牌与会员信息；微信未绑定手机号时带 bindToken
 */
public class LoginBean {

    @Nullable
    private String token;
    @Nullable
    private MemberBean member;
    @Nullable
    private String bind_token;

    @Nullable
    public String getToken() {
        return token;
    }

    @Nullable
    public MemberBean getMember() {
        return member;
    }

    @Nullable
    public String getBindToken() {
        return bind_token;
    }
}
