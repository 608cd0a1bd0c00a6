/*
 * Parameterless request that redeems the member's pledge.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 赎回质押
 */
public final class MerchantCancelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/v1/merchant/cancel";
    }
}
