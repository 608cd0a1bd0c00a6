/*
 * Options for an after-sales request: four lists of OrderCancelReason, one per choice the user
 * makes, plus the default pickup address as an AddressBean. Any list the reply omits reads as null
 * rather than empty. The class is Serializable, so any field type added must be serializable too.
 */
package com.telvoro.winery.http.model.shop;

import com.telvoro.winery.http.model.address.AddressBean;

import java.io.Serializable;
import java.util.List;

/**
 * 售后申请的选项：申请原因、包装情况、退货方式、返件方式，以及默认的取件地址
 */
public final class CancelReason implements Serializable {

    public List<OrderCancelReason> reasons_type;
    public List<OrderCancelReason> package_type;
    public List<OrderCancelReason> pick_type;
    public List<OrderCancelReason> return_type;
    public AddressBean address_info;

    public final List<OrderCancelReason> getReasons_type() {
        return reasons_type;
    }

    public final List<OrderCancelReason> getPackage_type() {
        return package_type;
    }

    public final List<OrderCancelReason> getPick_type() {
        return pick_type;
    }

    public final List<OrderCancelReason> getReturn_type() {
        return return_type;
    }

    public final AddressBean getAddress_info() {
        return address_info;
    }
}
