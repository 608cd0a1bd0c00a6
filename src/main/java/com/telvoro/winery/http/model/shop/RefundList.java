/*
 * Wraps one page of after-sales requests; list stays null if never set.
 */
package com.telvoro.winery.http.model.shop;

import java.util.List;

/**
 * 售后列表的一页
 */
public final class RefundList {

    public List<Refund> list;

    public final List<Refund> getList() {
        return list;
    }
}
