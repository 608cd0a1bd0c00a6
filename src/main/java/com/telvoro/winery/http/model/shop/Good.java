/*
 * One cart line for a single SKU. Setters exist for sku_id, price, number and selected, so a line
 * can be changed in place without building a new object. number and selected are primitives that
 * read as 0 when omitted, so a missing selected counts as not selected. stock is boxed and reads
 * as null.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;

/**
 * 购物车中的一件商品（一个 SKU 一行）
 */
public final class Good implements Serializable {

    /** 购物车记录 id */
    public String id;
    public String goods_id;
    public String goods_name;
    public String image;
    public String sku_id;
    public String sku_title;
    /** 规格值 id，用 "_" 连接 */
    public String spec;
    /** 单价 */
    public String price;
    /** 返酒证 */
    public String give;
    /** 数量 */
    public int number;
    /** 1 = 选中 */
    public int selected;
    /** 库存 */
    public Integer stock;
    /** 失效原因（失效商品） */
    public String invalid_msg;

    public final String getId() {
        return id;
    }

    public final String getGoodsId() {
        return goods_id;
    }

    public final String getGoodsName() {
        return goods_name;
    }

    public final String getImage() {
        return image;
    }

    public final String getSkuId() {
        return sku_id;
    }

    public final void setSkuId(String skuId) {
        this.sku_id = skuId;
    }

    public final String getSkuTitle() {
        return sku_title;
    }

    public final String getSpec() {
        return spec;
    }

    public final String getPrice() {
        return price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getGive() {
        return give;
    }

    public final int getNumber() {
        return number;
    }

    /**
     * Stores the value as given, with no check against stock or against zero.
     */
    public final void setNumber(int number) {
        this.number = number;
    }

    public final int getSelected() {
        return selected;
    }

    public final void setSelected(int selected) {
        this.selected = selected;
    }

    public final Integer getStock() {
        return stock;
    }

    public final String getInvalidMsg() {
        return invalid_msg;
    }
}
