/*
 * One product review, used both in a product's review list and in the user's own reviews. It
 * carries the reviewed product, the reviewer, the text and any images or video. Counts and flags
 * are boxed, so goods_num and is_show read as null when the reply omits them. A null is_show
 * compares unequal to 1, so such a review does not count as shown.
 */
package com.telvoro.winery.http.model.shop;

import java.util.List;

/**
 * 商品评价（商品的评价列表与我的评价）
 */
public final class Comment {

    public String id;
    public String goods_id;
    public String goods_image;
    public String goods_name;
    public String goods_sku_name;
    /** 购买数量 */
    public Integer goods_num;
    /** 评价人 */
    public String nickname;
    public String avatar;
    public String content;
    /** 评价图片 */
    public List<String> images;
    /** 评价视频 */
    public String video;
    /** 1 = 已公开显示 */
    public Integer is_show;
    /** 评价时间（秒） */
    public Long create_time;

    public final String getId() {
        return id;
    }

    public final String getGoods_id() {
        return goods_id;
    }

    public final String getGoods_image() {
        return goods_image;
    }

    public final String getGoods_name() {
        return goods_name;
    }

    public final String getGoods_sku_name() {
        return goods_sku_name;
    }

    public final Integer getGoods_num() {
        return goods_num;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getContent() {
        return content;
    }

    public final List<String> getImages() {
        return images;
    }

    public final String getVideo() {
        return video;
    }

    public final Integer getIs_show() {
        return is_show;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
