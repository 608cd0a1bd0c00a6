/*
 * Request that uploads the member's location. latitude and longitude are boxed, so each stays null
 * until its setter runs; both setters return this.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 上传会员的地理位置
 */
public final class GeographyApi implements IRequestApi {

    public Double latitude;
    public Double longitude;

    public final GeographyApi setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public final GeographyApi setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    @Override
    public String getApi() {
        return "member/v1/geography";
    }
}
