/*
 * Represents one purchasable combination of spec values with its price, reward, image and stock.
 * spec_value_ids joins the value ids in spec order with "_", so a SKU made of value 12 of the
 * first spec and value 30 of the second holds "12_30", and the same string built from the user's
 * picks finds it.
 */
package com.telvoro.winery.http.model.shop;

/**
 * 商品的一个 SKU；spec_value_ids 为各规格值 id，按规格顺序用 "_" 连接
 */
public final class Sku {

    public String sku_id;
    public String sku_title;
    public String sale_price;
    /** 返酒证 */
    public String return_packet;
    public String image_url;
    public String spec_value_ids;
    /**
     * Primitive int, so stock is 0 when never set, not null.
     */
    public int stock;

    public final String getSku_id() {
        return sku_id;
    }

    public final String getSku_title() {
        return sku_title;
    }

    public final String getSale_price() {
        return sale_price;
    }

    public final String getReturn_packet() {
        return return_packet;
    }

    public final String getImage_url() {
        return image_url;
    }

    public final String getSpec_value_ids() {
        return spec_value_ids;
    }

    public final int getStock() {
        return stock;
    }

    @Override
    public String toString() {
        return "Sku{sku_id=" + sku_id + ", sku_title=" + sku_title + ", sale_price=" + sale_price
                + ", spec_value_ids=" + spec_value_ids + ", stock=" + stock + "}";
    }
}
