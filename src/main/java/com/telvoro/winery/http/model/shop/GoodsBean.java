/*
 * One product card reused by several lists, with the id rule stated above. select is local
 * manage-mode state that defaults to false and is the only field with a setter. Because the class
 * is Serializable and select is not transient, select is carried along whenever the object is
 * serialized.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;

/**
 * 商品卡片（商品列表、收藏、足迹、推荐、商品详情）。
 * 商品列表与详情中 id 与 goods_id 都是商品 id；收藏与足迹列表中 id 是该条记录的 id（删除时用）。
 */
public final class GoodsBean implements Serializable {

    public String id;
    public String goods_id;
    public String goods_name;
    /** 主图 */
    public String goods_image;
    /** 售价 */
    public String goods_price;
    /** 返酒证 */
    public String give;
    /** 销量 */
    public Integer sales;
    /** 收藏或浏览时间（秒） */
    public Long create_time;
    /** 管理模式下是否选中（本地状态） */
    public boolean select;

    public final String getId() {
        return id;
    }

    public final String getGoods_id() {
        return goods_id;
    }

    public final String getGoods_name() {
        return goods_name;
    }

    public final String getGoods_image() {
        return goods_image;
    }

    public final String getGoods_price() {
        return goods_price;
    }

    public final String getGive() {
        return give;
    }

    public final Integer getSales() {
        return sales;
    }

    public final Long getCreate_time() {
        return create_time;
    }

    public final boolean getSelect() {
        return select;
    }

    public final void setSelect(boolean select) {
        this.select = select;
    }
}
