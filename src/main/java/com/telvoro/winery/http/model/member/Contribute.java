/*
 * One row of a contribution list. Every value is kept as a string from the reply except
 * create_time, which is boxed, so a missing time reads as null rather than 0.
 */
package com.telvoro.winery.http.model.member;

/**
 * 贡献记录的一行
 */
public final class Contribute {

    public String nickname;
    public String avatar;
    public String title;
    public String amount;
    /** 时间（秒） */
    public Long create_time;

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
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
