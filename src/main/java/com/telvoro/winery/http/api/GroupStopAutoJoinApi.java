/*
 * Describes a request that stops automatic joining for the group with the given id, sent to the
 * host from LuckyGroupApiKt.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupStopAutoJoinApi implements IRequestApi, IRequestHost {

    @Nullable
    public final String id;

    public GroupStopAutoJoinApi( @Nullable String id) {
        this.id = id;
    }

    /**
     * Overriding the host makes this call skip the library's default base URL.
     */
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
        return "purchase/v1/lucky/stop_auto_join";
    }

}
