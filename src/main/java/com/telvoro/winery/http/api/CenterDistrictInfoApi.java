/*
 * Request for one district's statistics. setDistrict names the district and returns this; district
 * stays null if it is never set.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 区域中心的统计数据
 */
public final class CenterDistrictInfoApi implements IRequestApi {

    public String district;

    public final CenterDistrictInfoApi setDistrict(String district) {
        this.district = district;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/center/district_info";
    }
}
