/*
 * Describes one product in the wine-voucher mall as received, including its share data.
 * goods_image is a list of carousel images rather than a single image, and goods_desc is an HTML
 * fragment, so it has to be rendered as HTML rather than set as plain text. goods_price is a
 * string in the mall's own currency.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;
import java.util.List;

/**
 * 酒证商城商品
 */
public final class ShopGoods implements Serializable {

    public String goods_id;
    public String goods_name;
    /** 轮播图 */
    public List<String> goods_image;
    /** 价格（酒证） */
    public String goods_price;
    /** 简介 */
    public String goods_explain;
    /** 详情（HTML 片段） */
    public String goods_desc;
    public ShareInfo share_info;

    public final String getGoods_id() {
        return goods_id;
    }

    public final String getGoods_name() {
        return goods_name;
    }

    public final List<String> getGoods_image() {
        return goods_image;
    }

    public final String getGoods_price() {
        return goods_price;
    }

    public final String getGoods_explain() {
        return goods_explain;
    }

    public final String getGoods_desc() {
        return goods_desc;
    }

    public final ShareInfo getShare_info() {
        return share_info;
    }
}
