/*
 * Describes a request that joins a lucky group. It sends the group id and pay password as
 * parameters to the host from LuckyGroupApiKt instead of the default one.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupJoinApi implements IRequestApi, IRequestHost {

    @Nullable
    public final String id;
    @Nullable
    public final String pay_password;

    /**
     * Both values are stored as given, and null is accepted without a check here.
     */
    public GroupJoinApi(@Nullable String id, @Nullable String password) {
        this.id = id;
        pay_password = password;
    }

    @NotNull
    @Override
    public String getHost() {
        return LuckyGroupApiKt.getBaseUrl();
    }

    @Nullable
    public final String getId() {
        return this.id;
    }

    @NotNull
    @Override
    public String getApi() {
        return "purchase/v1/lucky/join";
    }
    @Nullable
    public final String getPay_password() {
        return this.pay_password;
    }
}
