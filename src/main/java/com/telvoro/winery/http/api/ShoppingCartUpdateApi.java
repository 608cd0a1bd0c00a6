/*
 * Updates one cart line. Each setter returns this, so a caller chains only the setters for the
 * fields it wants to send.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改购物车中的一件商品（规格、数量、选中）
 */
public final class ShoppingCartUpdateApi implements IRequestApi {

    public String goods_id;
    public String cart_id;
    public String spec;
    /**
     * Boxed Integer, so count and selected stay null when not set. A plain int would silently
     * default to 0.
     */
    public Integer count;
    public Integer selected;

    public final ShoppingCartUpdateApi setGoodsId(String goodsId) {
        this.goods_id = goodsId;
        return this;
    }

    public final ShoppingCartUpdateApi setCartId(String cartId) {
        this.cart_id = cartId;
        return this;
    }

    public final ShoppingCartUpdateApi setSpec(String spec) {
        this.spec = spec;
        return this;
    }

    public final ShoppingCartUpdateApi setCount(Integer count) {
        this.count = count;
        return this;
    }

    public final ShoppingCartUpdateApi setSelected(Integer selected) {
        this.selected = selected;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/cart/update";
    }
}
