/*
 * One page of reviews plus the filter tabs, where the tabs are AdBean items. Either list reads as
 * null when its key is missing.
 */
package com.telvoro.winery.http.model.shop;

import com.telvoro.winery.http.model.commom.AdBean;

import java.util.List;

/**
 * 商品评价列表：一页评价与筛选标签（标签名、数量、筛选类型）
 */
public final class CommentList {

    public List<Comment> comment_list;
    public List<AdBean> tab_list;

    public final List<Comment> getComment_list() {
        return comment_list;
    }

    public final List<AdBean> getTab_list() {
        return tab_list;
    }
}
