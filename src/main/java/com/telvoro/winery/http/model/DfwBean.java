/*
 * Serializable row for one pledged member: level name, pledged amount, level icon, avatar,
 * nickname and contact handles, each exposed by a plain getter. Being Serializable lets it be
 * passed whole, for example inside a Bundle.
 */
package com.telvoro.winery.http.model;

import java.io.Serializable;

/**
 * 大富翁：质押等级、质押的酒证与联系方式
 */
public final class DfwBean implements Serializable {

    public String pledge_level_name;
    /** 质押的酒证 */
    public int amount;
    /** 等级标签 */
    public Integer icon;
    public String avatar;
    public String nickname;
    public String wechat;
    public String qq;

    public final String getPledge_level_name() {
        return pledge_level_name;
    }

    /**
     * A plain int, so a reply without an amount reads as 0.
     */
    public final int getAmount() {
        return amount;
    }

    /**
     * Returns the boxed Integer, so a missing icon comes back null rather than 0.
     */
    public final Integer getIcon() {
        return icon;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getWechat() {
        return wechat;
    }

    public final String getQq() {
        return qq;
    }
}
