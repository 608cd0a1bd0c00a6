/*
 * Detail request for one shop goods item. Its id is set once in the constructor and sent as
 * goods_id.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 酒证商城商品详情
 */
public final class ShopGoodsDetailApi implements IRequestApi {

    public final String goods_id;

    public ShopGoodsDetailApi(String goodsId) {
        this.goods_id = goodsId;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/shop/goods_detail";
    }
}
