/*
 * One fan entry. Every numeric field is boxed, so a key the reply omits reads as null. Comparing a
 * flag such as is_vip with 1 therefore gives false both for 0 and for a missing key, while
 * unboxing a missing flag into an int throws.
 */
package com.telvoro.winery.http.model.member;

/**
 * 粉丝：签到天数、是否会员、是否活跃、是否下过单（1/0）、注册时间、邀请人数与订单数
 */
public final class FansBean {

    public String nickname;
    public String avatar;
    public String phone;
    public Integer sign_num;
    public Integer is_vip;
    public Integer is_active;
    public Integer is_ordered;
    /** 注册时间（秒） */
    public Long create_time;
    public Integer invite_count;
    public Integer order_count;

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getPhone() {
        return phone;
    }

    public final Integer getSignNum() {
        return sign_num;
    }

    public final Integer getIsVip() {
        return is_vip;
    }

    public final Integer getIsActive() {
        return is_active;
    }

    public final Integer getIsOrdered() {
        return is_ordered;
    }

    /**
     * The value is in seconds, so it must be multiplied by 1000 before it is passed to APIs that
     * take milliseconds, such as java.util.Date.
     */
    public final Long getCreateTime() {
        return create_time;
    }

    public final Integer getInviteCount() {
        return invite_count;
    }

    public final Integer getOrderCount() {
        return order_count;
    }
}
