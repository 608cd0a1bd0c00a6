/*
 * One administrative area as a code and name pair. The constructor lets callers build entries
 * directly, and the getters return both fields unchanged.
 */
package com.telvoro.winery.http.model.address;

/**
 * 省、市或区县
 */
public final class AreaBean {

    /** 行政区划代码 */
    public String code;
    public String name;

    public AreaBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }
}
