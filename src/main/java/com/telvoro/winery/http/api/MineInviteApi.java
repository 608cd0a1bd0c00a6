/*
 * Parameterless request for the invite page's slogan, link and banners.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 邀请好友页：广告语、邀请链接与轮播图
 */
public final class MineInviteApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/v1/invite";
    }
}
