/*
 * Two strings from the reply, the address to transfer into and its notes, which the getters return
 * unchanged.
 */
package com.telvoro.winery.http.model.redpacket;

/**
 * 红包转入地址与注意事项
 */
public final class PayAddress {

    public String address;
    public String remark;

    public final String getAddress() {
        return address;
    }

    public final String getRemark() {
        return remark;
    }
}
