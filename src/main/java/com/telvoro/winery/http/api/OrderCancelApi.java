/*
 * Builds an order cancellation request. The order_id and reason_id fields are sent under those
 * names and are filled through chained setters, each returning the same object.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderCancelApi implements IRequestApi {

    @Nullable
    public String order_id;
    @Nullable
    public String reason_id;
    /**
     * If a setter is never called, its field stays null.
     */
    @NotNull
    public final OrderCancelApi setOrderId(@Nullable String id) {
        this.order_id = id;
        return this;
    }

    @NotNull
    public final OrderCancelApi setReasonId(@Nullable String id) {
        this.reason_id = id;
        return this;
    }

    @NotNull
    @Override
    public String getApi() {
        return "ssg_api/v1/order/order_cancel";
    }
}
