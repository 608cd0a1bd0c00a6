/*
 * Paged order progress request filtered by type. type, page and size are final, so each page needs
 * a new instance.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 订单进度（type 为状态筛选）
 */
public final class OrderProgressApi implements IRequestApi {

    public final int type;
    public final int page;
    public final int size;

    public OrderProgressApi(int type, int page, int size) {
        this.type = type;
        this.page = page;
        this.size = size;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/order/progress";
    }
}
