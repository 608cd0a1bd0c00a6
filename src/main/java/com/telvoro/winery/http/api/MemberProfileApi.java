/*
 * Request that updates sex, birthday or region. The fields are nullable, so unset ones stay null,
 * and setArea fills province, city and area together.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改性别、生日或所在地区（只发送设置了的项）
 */
public final class MemberProfileApi implements IRequestApi {

    /** 1 男，2 女 */
    public Integer sex;
    /** yyyy-MM-dd */
    public String birthday;
    public String province;
    public String city;
    public String area;

    /**
     * Boxed as Integer, so 1 or 2 is present only after setSex is called.
     */
    public final MemberProfileApi setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public final MemberProfileApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public final MemberProfileApi setArea(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
        return this;
    }

    @Override
    public String getApi() {
        return "member/v1/profile";
    }
}
