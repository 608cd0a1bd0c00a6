/*
 * Order submission carrying the goods, spec, quantity, address and location. All of these are
 * fixed in the constructor and sent under their field names.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 酒证商城下单，回复订单号
 */
public final class ShopOrderSubmitApi implements IRequestApi {

    public final String type;
    public final String goods_id;
    public final String goods_ext_id;
    public final int num;
    public final String address_id;
    /**
     * Coordinates travel as strings. The constructor takes longitude before latitude, so passing
     * the arguments in the wrong order swaps them without any error.
     */
    public final String longitude;
    public final String latitude;

    public ShopOrderSubmitApi(String type, String goodsId, String goodsExtId, int num, String addressId, String longitude, String latitude) {
        this.type = type;
        this.goods_id = goodsId;
        this.goods_ext_id = goodsExtId;
        this.num = num;
        this.address_id = addressId;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/shop/order_submit";
    }
}
