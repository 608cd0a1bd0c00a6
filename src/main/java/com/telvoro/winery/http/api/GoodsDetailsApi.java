/*
 * Fetches details for one goods item by goods_id, with address_id sent alongside; either field
 * stays null if its setter is never called.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

public final class GoodsDetailsApi implements IRequestApi {

    public String goods_id;
    public String address_id;

    public final GoodsDetailsApi setGoodsId(String goodsId) {
        this.goods_id = goodsId;
        return this;
    }

    public final GoodsDetailsApi setAddressId(String address_id) {
        this.address_id = address_id;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/goods/get_details";
    }
}
