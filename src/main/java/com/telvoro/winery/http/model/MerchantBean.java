/*
 * Model for the monopoly page: the current user, a description and the list of pledged members.
 * User nests a DfwBean for my own pledge.
 */
package com.telvoro.winery.http.model;

import java.util.List;

/**
 * 大富翁页：我（user，未质押时 dfw 为空）、说明与大富翁列表
 */
public final class MerchantBean {

    public User user;
    public String desc;
    public List<DfwBean> list;

    public final User getUser() {
        return user;
    }

    public final String getDesc() {
        return desc;
    }

    public final List<DfwBean> getList() {
        return list;
    }

    public static final class User {

        public String avatar;
        public String nickname;
        /**
         * The same DfwBean type as the list rows, so my own pledge is read through the same
         * getters.
         */
        public DfwBean dfw;

        public final String getAvatar() {
            return avatar;
        }

        public final String getNickname() {
            return nickname;
        }

        public final DfwBean getDfw() {
            return dfw;
        }
    }
}
