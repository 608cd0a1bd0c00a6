package com.telvoro.winery.http.model.member;

/**
 * 贡献记录的一行
 */
public final class Contribute {

    public String nickname;
    public String avatar;
    /** 说明 */
    public String remark;
    public String amount;
    /** 时间（秒） */
    public Long create_time;

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getRemark() {
        return remark;
    }

    public final String getAmount() {
        return amount;
    }

    public final Long getCreateTime() {
        return create_time;
    }
}
