/*
 * Sends the pay_password given to the constructor to the buy-auto-join path. The field is final,
 * so each request object carries exactly one value, and getHost routes it to LuckyGroupApiKt's
 * base URL.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public final class GroupBuyAutoJoinApi implements IRequestApi, IRequestHost {

    public final String pay_password;

    public GroupBuyAutoJoinApi(String pay_password) {
        this.pay_password = pay_password;
    }

    public final String getPay_password() {
        return pay_password;
    }

    @Override
    public String getApi() {
        return "purchase/v1/lucky/buy_auto_join";
    }

    // Lucky group requests use their own host
    @Override
    public String getHost() {
        return LuckyGroupApiKt.getBaseUrl();
    }
}
