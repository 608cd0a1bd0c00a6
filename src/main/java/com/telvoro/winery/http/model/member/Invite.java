/*
 * Invite page data: the promo text, the invite link and a list of AdBean banner entries. Each
 * value is returned as parsed, and a missing list reads as null.
 */
package com.telvoro.winery.http.model.member;

import com.telvoro.winery.http.model.commom.AdBean;

import java.util.List;

/**
 * 邀请好友页
 */
public final class Invite {

    public String ad_text;
    public String invite_url;
    /** 轮播图（pic） */
    public List<AdBean> ad_list;

    public final String getAdText() {
        return ad_text;
    }

    public final String getInviteUrl() {
        return invite_url;
    }

    public final List<AdBean> getAdList() {
        return ad_list;
    }
}
