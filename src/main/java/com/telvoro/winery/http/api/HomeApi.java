/*
 * Parameterless request for the home page. The reply is read into IndexBean, whose lock_video is a
 * LockVideoBean holding today's brewing progress. LockVideoBean is also the reply of
 * AdvertisingApi and AdvertisingVipApi after each finished step, so the home screen and the ad
 * flow share one progress shape.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.telvoro.winery.http.model.commom.VipBean;

/**
 * 首页：今日酿造进度与首页入口
 */
public final class HomeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/home/index";
    }

    public static final class IndexBean {

        /** 今日酿造进度 */
        public LockVideoBean lock_video;
        /** 福利页地址，空则不显示入口 */
        public String benefits_url;
        /** 酒庄介绍页地址 */
        public String intro_url;
        /** 1 = 需先实名认证才能酿造 */
        public Integer status;
        /** 会员信息 */
        public VipBean vip;

        public final LockVideoBean getLockVideo() {
            return lock_video;
        }

        public final String getBenefitsUrl() {
            return benefits_url;
        }

        public final String getIntroUrl() {
            return intro_url;
        }

        public final Integer getStatus() {
            return status;
        }

        public final VipBean getVipBean() {
            return vip;
        }

        /**
         * The only IndexBean setter, so vip can be replaced after the reply has been read.
         */
        public final void setVipBean(VipBean vip) {
            this.vip = vip;
        }
    }

    /**
     * 酿造进度：今日已完成 count 次，目标 target 次；step 为刚完成的工序（1..10），award 为奖励的酒证
     */
    public static final class LockVideoBean {

        /**
         * With count 3 and target 10, three of ten runs are done today.
         */
        public Integer count;
        public Integer target;
        public Integer state;
        public Integer step;
        public String award;

        public final Integer getCount() {
            return count;
        }

        public final Integer getTarget() {
            return target;
        }

        public final Integer getState() {
            return state;
        }

        /**
         * state is the only writable LockVideoBean field, so it can be changed locally without a
         * new request.
         */
        public final void setState(Integer state) {
            this.state = state;
        }

        public final Integer getStep() {
            return step;
        }

        public final String getAward() {
            return award;
        }
    }
}
