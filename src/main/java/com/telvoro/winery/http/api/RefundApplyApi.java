/*
 * Carries one after-sales application. Each camelCase field is sent under the snake_case key named
 * by its HttpRename, while desc and images keep their own names. The fields are public and have no
 * setters, so callers assign them directly.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 申请售后（goods_state "40" = 仅退款）
 */
public final class RefundApplyApi implements IRequestApi {

    @HttpRename("og_id")
    public String ogId;
    @HttpRename("goods_state")
    public String goodsState;
    @HttpRename("reason_id")
    public String reasonId;
    @HttpRename("reason_text")
    public String reasonText;
    public String desc;
    /**
     * A list, so several proof images can go in a single application.
     */
    public List<String> images;
    @HttpRename("video_path")
    public String videoPath;
    @HttpRename("video_cover")
    public String videoCover;
    @HttpRename("refund_num")
    public String refundNum;
    @HttpRename("address_id")
    public String addressId;
    @HttpRename("pick_type_code")
    public String pickTypeCode;
    @HttpRename("package_type_code")
    public String packageTypeCode;
    @HttpRename("return_type_code")
    public String returnTypeCode;

    @Override
    public String getApi() {
        return "ssg_api/v1/refund/apply";
    }
}
