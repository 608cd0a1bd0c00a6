/*
 * A member's nickname and avatar address, both strings from the reply and returned unchanged.
 */
package com.telvoro.winery.http.model.member;

/**
 * 区域中心页的会员：昵称与头像
 */
public final class Info {

    public String nickname;
    public String avatar;

    public final String getNickname() {
        return nickname;
    }

    public final String getAvatar() {
        return avatar;
    }
}
