/*
 * Summary of the member's area centre, with every amount kept as the server's string, so no
 * parsing or rounding happens here. The class is Serializable, so any field type added must be
 * serializable too.
 */
package com.telvoro.winery.http.model.member;

import java.io.Serializable;

/**
 * 我的区域中心：区域、累计奖励红包、今日与本月奖励
 */
public final class District implements Serializable {

    public String district;
    public String red_packet_num;
    public String today_sum;
    public String month_sum;

    public final String getDistrict() {
        return district;
    }

    public final String getRed_packet_num() {
        return red_packet_num;
    }

    public final String getToday_sum() {
        return today_sum;
    }

    public final String getMonth_sum() {
        return month_sum;
    }
}
