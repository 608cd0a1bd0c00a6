/*
 * Request for a product's specifications and SKUs. setGoodsId fills goods_id and returns this for
 * chaining.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 商品的规格与 SKU
 */
public final class GoodsGetSkuApi implements IRequestApi {

    public String goods_id;

    public final GoodsGetSkuApi setGoodsId(String goodsId) {
        this.goods_id = goodsId;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/goods/get_sku";
    }
}
