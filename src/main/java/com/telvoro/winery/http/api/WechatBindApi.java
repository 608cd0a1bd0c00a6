/*
 * Binds WeChat to the signed-in member. code is set by the chaining setter and sent as code.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 为已登录的会员绑定微信；code 是微信授权码
 */
public final class WechatBindApi implements IRequestApi {

    public String code;

    public final WechatBindApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "member/v1/wechat/bind";
    }
}
