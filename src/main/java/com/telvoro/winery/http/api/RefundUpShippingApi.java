/*
 * Submits return shipping for one refund: the refund, the courier code, the tracking number, an
 * optional note and images. Each is set by a chaining setter and sent under its field name.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 填写退货物流
 */
public final class RefundUpShippingApi implements IRequestApi {

    public String refund_id;
    public String company_code;
    public String express_no;
    public String desc;
    /**
     * setImages stores the given list reference as it is, so changing that list before sending
     * changes what is sent.
     */
    public List<String> images;

    public final RefundUpShippingApi setRefundId(String refundId) {
        this.refund_id = refundId;
        return this;
    }

    public final RefundUpShippingApi setCompanyCode(String companyCode) {
        this.company_code = companyCode;
        return this;
    }

    public final RefundUpShippingApi setExpressNo(String expressNo) {
        this.express_no = expressNo;
        return this;
    }

    public final RefundUpShippingApi setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public final RefundUpShippingApi setImages(List<String> images) {
        this.images = images;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/refund/up_shipping";
    }
}
