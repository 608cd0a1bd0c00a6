/*
 * Request that changes the nickname, which is fixed at construction and sent under the wechat/v2
 * path.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改昵称
 */
public final class MemberNameApi implements IRequestApi {

    public final String nickname;

    public MemberNameApi(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getApi() {
        return "wechat/v2/nickname";
    }
}
