/*
 * Parameterless request for the member's pledge level and the list.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 大富翁：我的质押等级与大富翁列表（质押用 MerchantUpApi，同一路径的 POST）
 */
public final class MerchantPledgeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/v1/merchant/pledge";
    }
}
