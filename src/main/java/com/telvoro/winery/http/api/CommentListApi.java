/*
 * Paged request for the user's reviews. type 0 lists items still awaiting review and 1 lists
 * reviewed ones; page starts at 1.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的评价（type 0 = 待评价，1 = 已评价）
 */
public final class CommentListApi implements IRequestApi {

    public int page = 1;
    public int type;

    public final CommentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final CommentListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/goods/comment_mine";
    }
}
