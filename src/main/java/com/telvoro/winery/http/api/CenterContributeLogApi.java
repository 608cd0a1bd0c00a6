/*
 * Paged request for contribution records filtered by type. type starts at 0 and page at 1 until
 * setType and setPage change them; both setters return this.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 贡献记录（type 为记录类别）
 */
public final class CenterContributeLogApi implements IRequestApi {

    public int type;
    public int page = 1;

    public final CenterContributeLogApi setType(int type) {
        this.type = type;
        return this;
    }

    public final CenterContributeLogApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/center/contribute_log";
    }
}
