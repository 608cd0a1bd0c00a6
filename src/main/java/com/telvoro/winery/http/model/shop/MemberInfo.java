/*
 * The member's current delivery address, as its id plus the full AddressBean. Either one reads as
 * null when the reply leaves it out.
 */
package com.telvoro.winery.http.model.shop;

import com.telvoro.winery.http.model.address.AddressBean;

/**
 * 会员的收货信息：当前收货地址
 */
public final class MemberInfo {

    public String address_id;
    public AddressBean address;

    public final String getAddressId() {
        return address_id;
    }

    public final AddressBean getAddress() {
        return address;
    }
}
