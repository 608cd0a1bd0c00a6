/*
 * Paged request for the comments on one goods item, narrowed by type; setters chain and overwrite
 * the defaults.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

public final class GoodsCommentListApi implements IRequestApi {

    public String goods_id;
    /**
     * Pages start at 1 with 20 per page unless changed.
     */
    public int page = 1;
    public int pageSize = 20;
    /**
     * type has no initializer, so it is sent as 0 unless setType is called.
     */
    public int type;

    public final GoodsCommentListApi setGoodsId(String goodsId) {
        this.goods_id = goodsId;
        return this;
    }

    public final GoodsCommentListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final GoodsCommentListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public final GoodsCommentListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/goods/comment_list";
    }
}
