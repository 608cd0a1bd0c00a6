/*
 * A request with no parameters for the VIP package list. The nested VipPackageBean wraps the
 * reply's list field of VipBean items.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.telvoro.winery.http.model.commom.VipBean;

import java.util.List;

/**
 * 会员套餐列表
 */
public final class VipPackageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/v1/vip/package";
    }

    public static final class VipPackageBean {

        /**
         * Stays null when the reply has no list key, so callers should check it before iterating.
         */
        public List<VipBean> list;

        public final List<VipBean> getList() {
            return list;
        }
    }
}
