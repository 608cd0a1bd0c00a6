/*
 * Fetches information for the lucky group named by id, which is set once in the constructor;
 * getHost sends it to the same base URL as the other lucky-group requests.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public final class GroupInfoApi implements IRequestApi, IRequestHost {

    public final String id;

    public GroupInfoApi(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    @Override
    public String getApi() {
        return "purchase/v1/lucky/info";
    }

    // Lucky group requests use their own host
    @Override
    public String getHost() {
        return LuckyGroupApiKt.getBaseUrl();
    }
}
