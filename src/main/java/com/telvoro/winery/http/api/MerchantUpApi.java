/*
 * Describes a merchant pledge request that carries pledge_amount as a string parameter to the
 * default host.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MerchantUpApi implements IRequestApi {

    @Nullable
    public final String pledge_amount;

    /**
     * The amount is kept as unparsed text, so its formatting is left to the caller.
     */
    public MerchantUpApi(@Nullable String pledgeAmount) {
        pledge_amount = pledgeAmount;
    }

    @Nullable
    public final String getPledge_amount() {
        return this.pledge_amount;
    }

    @NotNull
    @Override
    public String getApi() {
        return "member/v1/merchant/pledge";
    }
}
