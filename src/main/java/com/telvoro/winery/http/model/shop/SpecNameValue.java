/*
 * Serves as both spec name and spec value. A value's spec_name_id holds its name's id, while a
 * name's child list is filled locally through setChild and stays null until then.
 */
package com.telvoro.winery.http.model.shop;

import java.util.List;

/**
 * 规格名或规格值；规格值的 spec_name_id 是所属规格名的 id，child 是规格名下的值（本地归组）
 */
public final class SpecNameValue {

    public String id;
    public String name;
    public String spec_name_id;
    public List<SpecNameValue> child;

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getSpec_name_id() {
        return spec_name_id;
    }

    public final List<SpecNameValue> getChild() {
        return child;
    }

    public final void setChild(List<SpecNameValue> child) {
        this.child = child;
    }
}
