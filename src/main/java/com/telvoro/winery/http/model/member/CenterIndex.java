/*
 * Groups an info part, a center part and a list of districts; all three references are final, set
 * once by the constructor and returned as is by the getters.
 */
package com.telvoro.winery.http.model.member;

import java.util.List;

public final class CenterIndex {
    public final Center center;
    public final List<District> district_list;
    public final Info info;

    public CenterIndex(Info info, Center center, List<District> district_list) {
        this.info = info;
        this.center = center;
        this.district_list = district_list;
    }

    public final Center getCenter() {
        return center;
    }

    /**
     * Returns the very list given to the constructor, not a copy.
     */
    public final List<District> getDistrict_list() {
        return district_list;
    }

    public final Info getInfo() {
        return info;
    }

}
