/*
 * Fetches the spec list for one goods item. The id is final and is sent as goods_id with the
 * request.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 酒证商城商品的规格列表
 */
public final class ShopGoodsExtApi implements IRequestApi {

    public final String goods_id;

    public ShopGoodsExtApi(String goodsId) {
        this.goods_id = goodsId;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/shop/goods_ext";
    }
}
