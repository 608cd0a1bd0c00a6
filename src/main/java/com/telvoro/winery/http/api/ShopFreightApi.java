/*
 * Freight query whose goods id and address id are fixed in the constructor and sent as goods_id
 * and address_id.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 酒证商城商品寄到该地址的运费（回复 OrderConfirm.freight）
 */
public final class ShopFreightApi implements IRequestApi {

    public final String goods_id;
    public final String address_id;

    public ShopFreightApi(String goodsId, String addressId) {
        this.goods_id = goodsId;
        this.address_id = addressId;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/shop/freight";
    }
}
