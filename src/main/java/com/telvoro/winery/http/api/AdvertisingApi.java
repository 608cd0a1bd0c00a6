/*
 * Request that reports one watched ad, identified by ad_id, to the advertising endpoint and gets
 * the updated brewing progress back.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 看完广告，完成一道酿造工序（非会员）；回复为新的酿造进度 HomeApi.LockVideoBean
 */
public final class AdvertisingApi implements IRequestApi {

    /** 看过的广告 */
    public final String ad_id;

    public AdvertisingApi(String adId) {
        this.ad_id = adId;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/home/advertising";
    }
}
