/*
 * Sends a red packet transfer to an outside address with the amount and the payment password. All
 * three fields are filled by chained setters and sent under their snake_case names.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 红包结转到外部地址（需支付密码）
 */
public final class RedPacketTransferApi implements IRequestApi {

    public String pay_address;
    /**
     * The amount is kept as a string, so it is sent exactly as the caller passes it.
     */
    public String number;
    public String pay_password;

    public final RedPacketTransferApi setPayAddress(String payAddress) {
        this.pay_address = payAddress;
        return this;
    }

    public final RedPacketTransferApi setNumber(String number) {
        this.number = number;
        return this;
    }

    public final RedPacketTransferApi setPayPassword(String payPassword) {
        this.pay_password = payPassword;
        return this;
    }

    @Override
    public String getApi() {
        return "ssg_api/v1/red_packet/transfer";
    }
}
