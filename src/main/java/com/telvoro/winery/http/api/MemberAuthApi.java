/*
 * Builds a member certification update request. The card and realname fields become request
 * parameters under those names, and the chained setters let both be filled in one expression.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberAuthApi implements IRequestApi {

    @Nullable
    public String card;
    @Nullable
    public String realname;

    @NotNull
    public final MemberAuthApi setCard(@Nullable String card) {
        this.card = card;
        return this;
    }
    @NotNull
    public final MemberAuthApi setRealname(@Nullable String realname) {
        this.realname = realname;
        return this;
    }

    @NotNull
    @Override
    public String getApi() {
        return "ssg_api/v1/member/cert_update";
    }
}
