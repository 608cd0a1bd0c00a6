/*
 * Red packet hall figures as parsed from the reply. Amounts stay strings, while the counts and the
 * reward flag are boxed Integers that read as null when omitted. setCompleteNum is the only
 * setter, so the watched count can be changed locally.
 */
package com.telvoro.winery.http.model.redpacket;

/**
 * 红包大厅
 */
public final class RedPackHallBean {

    /** 红包余额 */
    public String red_packet;
    /** 累计收益 */
    public String income;
    /** 任务红包 */
    public String task;
    /** 可结转 */
    public String transfer;
    /** 今日已看视频数 */
    public Integer complete_num;
    /** 今日视频任务数 */
    public Integer task_num;
    public String rule;
    public String transfer_desc;
    public String transfer_amount;
    /** 看完视频领到的红包（RedPacketLockVideoApi） */
    public String reward_amount;
    /** 1 = 已领过 */
    public Integer reward_status;

    public final String getRedPacket() {
        return red_packet;
    }

    public final String getIncome() {
        return income;
    }

    public final String getTask() {
        return task;
    }

    public final String getTransfer() {
        return transfer;
    }

    /**
     * Together with task_num this gives progress, for example 3 of 5 videos. Both fields are
     * boxed, so either may be null.
     */
    public final Integer getCompleteNum() {
        return complete_num;
    }

    public final void setCompleteNum(int completeNum) {
        this.complete_num = completeNum;
    }

    public final Integer getTaskNum() {
        return task_num;
    }

    public final String getRule() {
        return rule;
    }

    public final String getTransferDesc() {
        return transfer_desc;
    }

    public final String getTransferAmount() {
        return transfer_amount;
    }

    public final String getRewardAmount() {
        return reward_amount;
    }

    public final Integer getRewardStatus() {
        // Null when omitted. Null compares unequal to 1, so a missing flag does not read as
        // already claimed.
        return reward_status;
    }
}
