/*
 * Search request with no setters, so callers assign the public fields directly. The defaults ask
 * for page 1 in the comprehensive sort order.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 搜索商品。sort：1 综合，2 销量，3 价格升序，4 价格降序，5 店铺；type 2 = 超级补贴商品
 */
public final class ShopSearchGoodsApi implements IRequestApi {

    public int page = 1;
    public int sort = 1;
    public String keywords;
    public int type;

    @Override
    public String getApi() {
        return "ssg_api/v1/goods/search";
    }
}
