/*
 * One class serves two replies. The statistics reply fills the three count fields, and a detail
 * row fills title, amount and create_time. In either case the fields of the other group stay null.
 */
package com.telvoro.winery.http.model.member;

/**
 * 区域中心统计（新增人数、本月新增、活跃人数）；也是奖励明细（CenterDistrictLogApi）的一行
 */
public final class DistrictInfo {

    public String create_num;
    public String month_create_num;
    public String active_num;

    /** 明细行 */
    public String title;
    public String amount;
    /** 时间（秒） */
    public Long create_time;

    public final String getCreateNum() {
        return create_num;
    }

    public final String getMonthCreateNum() {
        return month_create_num;
    }

    public final String getActiveNum() {
        return active_num;
    }

    public final String getTitle() {
        return title;
    }

    public final String getAmount() {
        return amount;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
