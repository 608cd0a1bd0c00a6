/*
 * Same shape as AdvertisingApi, with an ad id in ad_id, but sent to the member path
 * advertising_vip instead.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 会员免广告，直接完成一道酿造工序；回复为新的酿造进度 HomeApi.LockVideoBean
 */
public final class AdvertisingVipApi implements IRequestApi {

    public final String ad_id;

    public AdvertisingVipApi(String adId) {
        this.ad_id = adId;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/home/advertising_vip";
    }
}
