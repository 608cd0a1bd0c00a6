/*
 * Two string fields from the reply, name and red_packet_num, with getters that return them
 * unchanged.
 */
package com.telvoro.winery.http.model.member;

/**
 * 区域中心概况：名称与累计奖励红包
 */
public final class Center {

    public String name;
    public String red_packet_num;

    public final String getName() {
        return name;
    }

    public final String getRed_packet_num() {
        return red_packet_num;
    }
}
