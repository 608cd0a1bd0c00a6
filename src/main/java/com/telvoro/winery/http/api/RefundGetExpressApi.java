/*
 * A request with no parameters. It only points the client at the courier company list path.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 可选的快递公司
 */
public final class RefundGetExpressApi implements IRequestApi {

    @Override
    public String getApi() {
        return "ssg_api/v1/refund/express_company";
    }
}
