/*
 * Describes a request that sets the member's avatar. It sends avatar_url as its only parameter to
 * the default host, since no host override is declared.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MemberAvatarApi implements IRequestApi {

    @Nullable
    public final String avatar_url;

    public MemberAvatarApi(@Nullable String avatarUrl) {
        avatar_url = avatarUrl;
    }

    @Nullable
    public final String getAvatar_url() {
        return this.avatar_url;
    }

    @NotNull
    @Override
    public String getApi() {
        return "wechat/v2/avatar";
    }
}
