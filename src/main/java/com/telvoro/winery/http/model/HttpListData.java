/*
 * Narrows HttpData so that data is a ListBean, which lets list replies be read as
 * getData().getList().
 */
package com.telvoro.winery.http.model;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 统一接口列表数据结构：data 为 {"list": [...]}
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 数据 */
        @Nullable
        private List<T> list;

        /**
         * May return null when the reply's data has no list key.
         */
        @Nullable
        public List<T> getList() {
            return list;
        }
    }
}
