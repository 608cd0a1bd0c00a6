/*
 * One spec of a product in the wine certificate store, with its id, product id, price, image, name
 * and stock. The price stays a String as sent. Stock is a primitive int that reads as 0 when
 * omitted, so a missing stock looks the same as sold out.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;

/**
 * 酒证商城商品的规格
 */
public final class GoodsExt implements Serializable {

    public String goods_ext_id;
    public String goods_id;
    /** 价格（酒证） */
    public String goods_ext_price;
    /** 规格图，空则用商品主图 */
    public String goods_ext_image;
    /** 规格名 */
    public String goods_ext_style;
    /** 库存 */
    public int goods_ext_stock;

    public final String getGoods_ext_id() {
        return goods_ext_id;
    }

    public final String getGoods_id() {
        return goods_id;
    }

    public final String getGoods_ext_price() {
        return goods_ext_price;
    }

    public final String getGoods_ext_image() {
        return goods_ext_image;
    }

    public final String getGoods_ext_style() {
        return goods_ext_style;
    }

    public final int getGoods_ext_stock() {
        return goods_ext_stock;
    }
}
