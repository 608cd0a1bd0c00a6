/*
 * Paged request for the log of one district; a caller that sets only the district gets page 1 with
 * a page size of 20.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

public final class CenterDistrictLogApi implements IRequestApi {

    public String district;
    /**
     * These defaults hold until a setter overwrites them; the setters do no range checks, so zero
     * or negative values pass through unchanged.
     */
    public int page = 1;
    public int pageSize = 20;

    public final CenterDistrictLogApi setDistrict(String district) {
        this.district = district;
        return this;
    }

    public final CenterDistrictLogApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final CenterDistrictLogApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/center/district_log";
    }
}
