package com.telvoro.winery.http.model.redpacket

import com.google.gson.annotations.SerializedName

/**
 *  红包大厅；看视频领取后也用它带回奖励
 */
class RedPackHallBean {

    /** 红包余额 */
    @SerializedName("red_packet")
    private var redPacket: String? = null

    /** 收益 */
    private var income: String? = null

    /** 任务红包 */
    private var task: String? = null

    /** 可结转 */
    private var transfer: String? = null

    /** 今天已看完的视频数 */
    @SerializedName("complete_num")
    private var completeNum: Int? = null

    /** 每天的视频任务数 */
    @SerializedName("task_num")
    private var taskNum: Int? = null

    private var rule: String? = null

    /** 结转说明 */
    @SerializedName("transfer_desc")
    private var transferDesc: String? = null

    /** 结转手续费 */
    @SerializedName("transfer_amount")
    private var transferAmount: String? = null

    /** 本次释放的红包金额 */
    @SerializedName("reward_amount")
    private var rewardAmount: String? = null

    /** 1：奖励已展示过，不再弹窗 */
    @SerializedName("reward_status")
    private var rewardStatus: Int? = null

    fun getRedPacket(): String? = redPacket

    fun getIncome(): String? = income

    fun getTask(): String? = task

    fun getTransfer(): String? = transfer

    fun getCompleteNum(): Int? = completeNum

    fun setCompleteNum(completeNum: Int) {
        this.completeNum = completeNum
    }

    fun getTaskNum(): Int? = taskNum

    fun getRule(): String? = rule

    fun getTransferDesc(): String? = transferDesc

    fun getTransferAmount(): String? = transferAmount

    fun getRewardAmount(): String? = rewardAmount

    fun getRewardStatus(): Int? = rewardStatus
}
