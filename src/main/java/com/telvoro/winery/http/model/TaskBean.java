/*
 * Holds one brewing task as parsed from the reply, with getters that return each field unchanged.
 * setStatus is the only setter, so the claim status can be changed locally.
 */
package com.telvoro.winery.http.model;

/**
 * 酿酒任务：等级、投入与奖励酒证、产出率（%）、可领次数、有效期（天）
 */
public final class TaskBean {

    public String id;
    public String name;
    public String image;
    public String res_grade;
    public String put_wine;
    public String reward_wine;
    public String output_rate;
    /**
     * join_times is boxed, so it stays null when the reply omits it. validity_period and status
     * are primitives and read as 0, so an omitted status looks the same as not claimable.
     */
    public Integer join_times;
    public int validity_period;
    /** 1 = 可领取，0 = 不可领取（已领取） */
    public int status;

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getImage() {
        return image;
    }

    public final String getResGrade() {
        return res_grade;
    }

    public final String getPutWine() {
        return put_wine;
    }

    public final String getRewardWine() {
        return reward_wine;
    }

    public final String getOutputRate() {
        return output_rate;
    }

    public final Integer getJoinTimes() {
        return join_times;
    }

    public final int getValidityPeriod() {
        return validity_period;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
