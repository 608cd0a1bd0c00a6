/*
 * Parameterless request that asks whether to show the new-buyer popup. Bean.status 1 means show
 * it, with image and message as the popup's content.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 新人购买弹窗（每天最多一次）
 */
public final class NewPurchasePopApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/home/new_purchase_pop";
    }

    /**
     * Fields are boxed or references, so a reply missing status gives null rather than 0.
     */
    public static final class Bean {

        /** 1 = 弹出 */
        public Integer status;
        /** 弹窗图片 */
        public String image;
        /** 弹窗文字 */
        public String message;

        public final Integer getStatus() {
            return status;
        }

        public final String getImage() {
            return image;
        }

        public final String getMessage() {
            return message;
        }
    }
}
