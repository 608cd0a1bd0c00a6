/*
 * A request with no parameters. getApi only points at the member address list path.
 */
package com.telvoro.winery.http.api.address;

import com.hjq.http.config.IRequestApi;

/**
 * 我的收货地址
 */
public final class AddressListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/v1/address/list";
    }
}
