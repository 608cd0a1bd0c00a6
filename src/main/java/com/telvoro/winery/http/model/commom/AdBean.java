/*
 * One generic item shared by category tabs, review filter tabs and invite banners. The fields are
 * private and have getters only, so their values come solely from deserialization. Any of them is
 * null when a reply leaves its key out.
 */
package com.telvoro.winery.http.model.commom;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 通用条目：分类标签、评价标签、邀请页广告图
 */
public class AdBean implements Serializable {

    @Nullable
    private String id;
    /** 名称 */
    @Nullable
    private String name;
    /** 数量（评价标签后的括号内） */
    @Nullable
    private String num;
    /** 类型（评价标签的筛选类型） */
    @Nullable
    private Integer type;
    /** 图片地址 */
    @Nullable
    private String pic;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getNum() {
        return num;
    }

    @Nullable
    public Integer getType() {
        return type;
    }

    @Nullable
    public String getPic() {
        return pic;
    }
}
