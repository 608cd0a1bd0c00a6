/*
 * Paged request for goods by category. Only the two category ids have setters, so page and
 * pageSize keep their defaults unless assigned directly.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

/**
 * 分类商品：cate_id "0" 时回复还带该大类的分类标签（cat_tab）
 */
public final class ShopCategoryGoodsApi implements IRequestApi {

    public int page = 1;
    /**
     * Has no HttpRename, so it is sent under the camelCase name pageSize. Unless assigned, every
     * request asks for 20 goods per page.
     */
    public int pageSize = 20;
    @HttpRename("cate_id")
    public String cateId;
    @HttpRename("parent_id")
    public String parentId;

    public final ShopCategoryGoodsApi setCateId(String cateId) {
        this.cateId = cateId;
        return this;
    }

    public final ShopCategoryGoodsApi setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/goods/category_goods";
    }
}
