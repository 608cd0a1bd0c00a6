/*
 * Profile of the signed-in member as parsed from the server. Most fields are read-only. Setters
 * cover only nickname, avatar, phone, payment password status, real-name status and wechat_bind,
 * so a held copy can be updated in place for those items. The class is Serializable, so any field
 * type added must be serializable too.
 */
package com.telvoro.winery.http.model.member;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 会员信息
 *
 * Java getters and setters, so Kotlin callers may write both `getPhone()` and `phone`.
 */
public class MemberBean implements Serializable {

    @Nullable
    private String id;
    /** 昵称 */
    @Nullable
    private String nickname;
    /** 头像地址 */
    @Nullable
    private String avatar;
    /** 手机号 */
    @Nullable
    private String phone;
    /** 邀请码 */
    @Nullable
    private String invite_code;
    @Nullable
    private String province;
    @Nullable
    private String city;
    @Nullable
    private String area;
    /** 性别：1 男，2 女 */
    private int sex;
    /** 生日，空或 "0" 为未设置 */
    @Nullable
    private String birthday;
    /** 支付密码：1 已设置 */
    private int pay_password_status;
    /** 实名认证：1 已认证 */
    private int real_name_status;
    /** 微信绑定标记，空或 "0" 为未绑定 */
    @Nullable
    private String wechat_bind;
    /** 注册时间（秒） */
    private long create_time;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getNickname() {
        return nickname;
    }

    public void setNickname(@Nullable String nickname) {
        this.nickname = nickname;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(@Nullable String avatar) {
        this.avatar = avatar;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    @Nullable
    public String getInviteCode() {
        return invite_code;
    }

    @Nullable
    public String getProvince() {
        return province;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    @Nullable
    public String getArea() {
        return area;
    }

    public int getSex() {
        return sex;
    }

    @Nullable
    public String getBirthday() {
        return birthday;
    }

    public int getPayPasswordStatus() {
        return pay_password_status;
    }

    /**
     * This setter and the others only change this object; nothing here sends the new value to the
     * server.
     */
    public void setPayPasswordStatus(int status) {
        pay_password_status = status;
    }

    public int getRealNameStatus() {
        return real_name_status;
    }

    public void setRealNameStatus(int status) {
        real_name_status = status;
    }

    @Nullable
    public String getWechatBind() {
        return wechat_bind;
    }

    public void setWechatBind(@Nullable String bind) {
        wechat_bind = bind;
    }

    public long getCreate_time() {
        return create_time;
    }
}
