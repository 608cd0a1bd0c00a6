/*
 * Sets auto-join for the lucky group whose id is fixed at construction. Through IRequestHost,
 * getHost sends it to the base URL from LuckyGroupApiKt instead of the default host.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public final class GroupAutoJoinApi implements IRequestApi, IRequestHost {

    public final String id;

    public GroupAutoJoinApi(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    @Override
    public String getApi() {
        return "purchase/v1/lucky/set_auto_join";
    }

    // Lucky group requests use their own host
    @Override
    public String getHost() {
        return LuckyGroupApiKt.getBaseUrl();
    }
}
