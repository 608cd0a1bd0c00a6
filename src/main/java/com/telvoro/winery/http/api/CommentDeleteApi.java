/*
 * Request that deletes one review, identified by the id passed to setId, which returns this for
 * chaining.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除评价
 */
public final class CommentDeleteApi implements IRequestApi {

    public String id;

    public final CommentDeleteApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/goods/comment_delete";
    }
}
