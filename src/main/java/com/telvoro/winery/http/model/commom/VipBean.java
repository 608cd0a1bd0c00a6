/*
 * Carries one record whose id is fixed by the constructor, while every other field is public and
 * can be assigned directly. Getters return fields unchanged, and setters exist only for desc,
 * expired_time and vip_type.
 */
package com.telvoro.winery.http.model.commom;

public final class VipBean {
    public int ad_month;
    public String desc;
    public String expired_time;
    public String extra;
    public int extra_id;
    /**
     * The only final field, so id cannot change once the bean is built.
     */
    public final int id;
    public String price;
    public int type;
    public int vip_month;
    public int vip_type;

    /**
     * Sets just id and desc; ad_month, extra_id, type, vip_month and vip_type stay 0, and
     * expired_time, extra and price stay null.
     */
    public VipBean(int id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final int getVip_type() {
        return vip_type;
    }

    public final String getExpired_time() {
        return expired_time;
    }

    public final int getAd_month() {
        return ad_month;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getExtra() {
        return extra;
    }

    public final int getExtra_id() {
        return extra_id;
    }

    public final int getId() {
        return id;
    }

    public final String getPrice() {
        return price;
    }

    public final int getType() {
        return type;
    }

    public final int getVip_month() {
        return vip_month;
    }

    public final void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public final void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }



}
