/*
 * Holds the id, name and logo of the store a product belongs to, with plain getters.
 */
package com.telvoro.winery.http.model.shop;

/**
 * 商品所属店铺
 */
public final class StoreInfo {

    public String store_id;
    public String store_name;
    public String store_logo;

    public final String getStore_id() {
        return store_id;
    }

    public final String getStore_name() {
        return store_name;
    }

    public final String getStore_logo() {
        return store_logo;
    }
}
