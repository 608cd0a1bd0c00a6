/*
 * One category navigation entry: an id and a display name, both kept as strings from the reply.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;

/**
 * 商品分类导航
 */
public final class CateBean implements Serializable {

    public String id;
    public String nav_name;

    public final String getId() {
        return id;
    }

    public final String getNav_name() {
        return nav_name;
    }
}
