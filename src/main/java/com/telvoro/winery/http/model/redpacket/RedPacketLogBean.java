/*
 * One log row for red packets or wine certificates. num keeps its sign as text rather than as a
 * number. create_time is boxed seconds and reads as null when omitted.
 */
package com.telvoro.winery.http.model.redpacket;

import java.io.Serializable;

/**
 * 红包或酒证明细的一行
 */
public final class RedPacketLogBean implements Serializable {

    public String id;
    /** 说明 */
    public String title;
    /** 变动数量，如 "+1.00" */
    public String num;
    public String remark;
    /** 时间（秒） */
    public Long create_time;

    public final String getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getNum() {
        return num;
    }

    public final String getRemark() {
        return remark;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
