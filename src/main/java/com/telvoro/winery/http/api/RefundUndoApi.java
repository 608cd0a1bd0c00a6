/*
 * Cancels an after-sales application by its id. setId returns this, so the request can be built in
 * one chained expression.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 撤销售后申请
 */
public final class RefundUndoApi implements IRequestApi {

    public String id;

    public final RefundUndoApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/refund/undo";
    }
}
