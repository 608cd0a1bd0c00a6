/*
 * Builds a member registration request through chained setters. The mobile, password and
 * recommend_mobile fields go as parameters under their field names, while the SMS code travels as
 * a header.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberRegisterApi implements IRequestApi {

    /**
     * Sent as the Captcha-SMS-Token header instead of as a body parameter.
     */
    @HttpHeader
    @HttpRename("Captcha-SMS-Token")
    @Nullable
    public String code;
    @Nullable
    public String password;
    @Nullable
    public String mobile;
    @Nullable
    public String recommend_mobile;

    /**
     * Null is stored as given, and no format check happens here.
     */
    @NotNull
    public final MemberRegisterApi setCode(@Nullable String code) {
        this.code = code;
        return this;
    }
    @NotNull
    public final MemberRegisterApi setPassword(@Nullable String password) {
        this.password = password;
        return this;
    }
    @NotNull
    public final MemberRegisterApi setPhone(@Nullable String phone) {
        mobile = phone;
        return this;
    }
    /**
     * This method and setRecommendPhone write the same field, so whichever runs last decides the
     * value sent.
     */
    @NotNull
    public final MemberRegisterApi setRecommend(@Nullable String recommend) {
        recommend_mobile = recommend;
        return this;
    }

    @NotNull
    public final MemberRegisterApi setRecommendPhone(@Nullable String phone) {
        this.recommend_mobile = phone;
        return this;
    }
    @NotNull
    @Override
    public String getApi() {
        return "ssg_api/v2/member/register";
    }
}
