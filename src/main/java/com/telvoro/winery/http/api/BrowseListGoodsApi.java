/*
 * Paged request for browsing history, starting at page 1 with 20 items per page unless setPage or
 * setSize change it. Bean is a separate holder that pairs one date string with the goods seen that
 * day.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.telvoro.winery.http.model.shop.GoodsBean;

import java.util.List;

/**
 * 我的足迹（浏览过的商品，新的在前）
 */
public final class BrowseListGoodsApi implements IRequestApi {

    public int page = 1;
    public int size = 20;

    public final BrowseListGoodsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public final BrowseListGoodsApi setSize(int size) {
        this.size = size;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/browse/list";
    }

    /**
     * 同一天浏览的商品（本地按日期归组）
     */
    public static final class Bean {

        /**
         * Date label shared by every item in list. It is set only through the constructor, since
         * Bean has no setters.
         */
        public final String time;
        public final List<GoodsBean> list;

        public Bean(String time, List<GoodsBean> list) {
            this.time = time;
            this.list = list;
        }

        public final String getTime() {
            return time;
        }

        public final List<GoodsBean> getList() {
            return list;
        }
    }
}
