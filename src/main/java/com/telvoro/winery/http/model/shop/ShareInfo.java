/*
 * Bundles the link, title, description and thumbnail for sharing a product; being Serializable
 * lets it travel inside a Serializable ShopGoods.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;

/**
 * 商品分享：链接、标题、描述与缩略图
 */
public final class ShareInfo implements Serializable {

    public String share_url;
    public String share_title;
    public String share_desc;
    public String share_img;

    public final String getShare_url() {
        return share_url;
    }

    public final String getShare_title() {
        return share_title;
    }

    public final String getShare_desc() {
        return share_desc;
    }

    public final String getShare_img() {
        return share_img;
    }
}
