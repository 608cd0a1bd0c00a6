/*
 * Paged request for the giftable balance and gift history. page and size are fixed in the
 * constructor.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 可转赠的酒证与转赠明细
 */
public final class WineExchangeApi implements IRequestApi {

    public final int page;
    public final int size;

    public WineExchangeApi(int page, int size) {
        this.page = page;
        this.size = size;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/wine_exchange";
    }
}
