/*
 * Models the whole cart response: delivery address, carts grouped by store, invalid goods,
 * recommended goods and the totals in select_info. Only SelectInfo has setters, so its count,
 * total and select-all flag can be changed in place after parsing without building a new object.
 * Those setters take primitive ints that box into the Integer fields, so a value written through
 * them is never null, unlike one left unset by the response.
 */
package com.telvoro.winery.http.model.shop;

import java.util.List;

/**
 * 购物车：收货地址、按店铺分组的商品、失效商品、推荐商品（购物车为空时）与结算信息
 */
public final class ShopCartBean {

    public MemberInfo address;
    public List<Cart> carts;
    public List<Good> invalid_goods;
    public List<GoodsBean> recommend_goods;
    public SelectInfo select_info;

    public final MemberInfo getAddress() {
        return address;
    }

    public final List<Cart> getCarts() {
        return carts;
    }

    public final List<Good> getInvalidGoods() {
        return invalid_goods;
    }

    public final List<GoodsBean> getRecommendGoods() {
        return recommend_goods;
    }

    public final SelectInfo getSelectInfo() {
        return select_info;
    }

    /**
     * 结算信息：选中件数、合计金额、是否全选（1）
     */
    public static final class SelectInfo {

        /**
         * Boxed fields, so any of the three reads null until parsed or set.
         */
        public Integer count;
        public String total_price;
        public Integer select_all;

        public final Integer getCount() {
            return count;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        public final String getTotalPrice() {
            return total_price;
        }

        public final void setTotalPrice(String totalPrice) {
            this.total_price = totalPrice;
        }

        public final Integer getSelectAll() {
            return select_all;
        }

        public final void setSelectAll(int selectAll) {
            this.select_all = selectAll;
        }
    }
}
