/*
 * One class plays three roles. It is the page wrapper holding info and list, the info summary with
 * times, use and credit_coin, and each record in list. In any single role, the fields that belong
 * to the other roles stay null or 0.
 */
package com.telvoro.winery.http.model;

import java.util.List;

/**
 * 我的拼团：一页的回复带 info（次数汇总）与 list（拼团记录），二者也是本类
 */
public final class LuckyGroupMy {

    /**
     * Typed as this same class, so the summary arrives as another LuckyGroupMy whose record fields
     * are unset.
     */
    public LuckyGroupMy info;
    /**
     * Each item is also a LuckyGroupMy and is read through the record getters id to create_time.
     */
    public List<LuckyGroupMy> list;
    /** 可拼团次数 */
    public int times;
    /** 已用次数 */
    public int use;
    /** 拼团积分 */
    public int credit_coin;

    /** 拼团记录 */
    public String id;
    public String title;
    public String image;
    /** 拼团金额 */
    public String price;
    /** 状态文字，如 "已拼中" */
    public String status_text;
    /** 参团时间（秒） */
    public Long create_time;

    public final LuckyGroupMy getInfo() {
        return info;
    }

    public final List<LuckyGroupMy> getList() {
        return list;
    }

    public final int getTimes() {
        return times;
    }

    public final int getUse() {
        return use;
    }

    public final int getCreditCoin() {
        return credit_coin;
    }

    public final String getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getImage() {
        return image;
    }

    public final String getPrice() {
        return price;
    }

    public final String getStatus_text() {
        return status_text;
    }

    /**
     * Boxed Long in seconds. Multiply by 1000 before building a millisecond date, so 1700000000
     * becomes 1700000000000. It is null when the record has no time.
     */
    public final Long getCreate_time() {
        return create_time;
    }
}
