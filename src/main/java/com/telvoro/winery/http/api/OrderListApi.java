/*
 * Paged order list request. typeX is sent as type, and keyword narrows the results when it is set.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 我的订单（type 为订单状态筛选，keyword 搜索）
 */
public final class OrderListApi implements IRequestApi {

    public int page = 1;
    @HttpRename("type")
    public int typeX;
    public String keyword;

    @Override
    public String getApi() {
        return "ssg_api/v1/order/list";
    }
}
