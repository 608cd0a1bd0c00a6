/*
 * Paged after-sales list request. type filters by status and page starts at 1, both set through
 * chaining setters.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 售后列表（type 为状态筛选）
 */
public final class RefundListApi implements IRequestApi {

    public int type;
    public int page = 1;

    public final RefundListApi setType(int type) {
        this.type = type;
        return this;
    }

    public final RefundListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/refund/list";
    }
}
