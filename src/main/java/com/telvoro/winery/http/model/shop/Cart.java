/*
 * One shop group in the cart, holding its goods, shop details, freight and group selection flag.
 * The constructor lets callers build groups by hand, and setSelect changes the group flag locally.
 * The group flag and each Good's selected flag are separate fields, so changing one does not
 * change the other.
 */
package com.telvoro.winery.http.model.shop;

import java.util.List;

/**
 * 购物车中一个店铺的商品；shop_id 为空的一组是失效商品
 */
public final class Cart {

    public List<Good> goods;
    public String shop_logo;
    public String shop_id;
    public String shop_name;
    /** 运费 */
    public String freight;
    /** 1 = 整组选中 */
    public int select;

    public Cart(List<Good> goods, String shopLogo, String shopId, String shopName, String freight, int select) {
        this.goods = goods;
        this.shop_logo = shopLogo;
        this.shop_id = shopId;
        this.shop_name = shopName;
        this.freight = freight;
        this.select = select;
    }

    public final List<Good> getGoods() {
        return goods;
    }

    public final String getShopId() {
        return shop_id;
    }

    public final String getShopName() {
        return shop_name;
    }

    public final String getFreight() {
        return freight;
    }

    public final int getSelect() {
        return select;
    }

    public final void setSelect(int select) {
        this.select = select;
    }
}
