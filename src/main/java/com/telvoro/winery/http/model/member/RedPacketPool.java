/*
 * One class is reused for three reply shapes. The pool summary fills pool_num through status, a
 * ranking row fills nickname and avatar, and a detail row fills title, num and create_time; fields
 * outside the current shape stay null. Setters exist only for pool_num and available_num, so those
 * two can be changed locally.
 */
package com.telvoro.winery.http.model.member;

/**
 * 幸运红包池：我的池内红包与收益（RedPacketPoolApi）；也是排行与明细列表的一行
 */
public final class RedPacketPool {

    /** 池内红包 */
    public String pool_num;
    /** 可存入的红包 */
    public String available_num;
    public String month_red_packet_num;
    public String month_pool_num;
    public String pool_income;
    public String rule;
    /** 0 = 暂停存取 */
    public Integer status;

    /** 排行行：会员 */
    public String nickname;
    public String avatar;
    /** 明细行：说明 */
    public String title;
    /** 数量 */
    public String num;
    /** 时间（秒） */
    public Long create_time;

    public final String getPoolNum() {
        return pool_num;
    }

    public final void setPoolNum(String poolNum) {
        this.pool_num = poolNum;
    }

    public final String getAvailableNum() {
        return available_num;
    }

    public final void setAvailableNum(String availableNum) {
        this.available_num = availableNum;
    }

    public final String getMonthRedPacketNum() {
        return month_red_packet_num;
    }

    public final String getMonthPoolNum() {
        return month_pool_num;
    }

    public final String getPoolIncome() {
        return pool_income;
    }

    public final String getRule() {
        return rule;
    }

    public final Integer getStatus() {
        return status;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getTitle() {
        return title;
    }

    public final String getNum() {
        return num;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
