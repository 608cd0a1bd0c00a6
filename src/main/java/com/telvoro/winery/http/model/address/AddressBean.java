/*
 * Holds one address record in public fields, each read back unchanged by its getter; only selected
 * has a setter, though every field is public and can be assigned directly. As a Serializable
 * class, all these fields, selected included, go into its serialized form.
 */
package com.telvoro.winery.http.model.address;

import java.io.Serializable;

public final class AddressBean implements Serializable {
    public String address;
    public String address_detail;
    public String city;
    public String city_name;
    public String district;
    public String district_name;
    public String id;
    /**
     * Kept as an int rather than a boolean; is_default() hands back the raw number, so callers
     * decide which values mean set.
     */
    public int is_default;
    public String mobile;
    public String name;
    public String province;
    public String province_name;
    /**
     * Starts false and, unlike the other fields, can also be changed through setSelected.
     */
    public boolean selected;

    public final int is_default() {
        return is_default;
    }

    public final String getAddress() {
        return address;
    }

    public final String getAddress_detail() {
        return address_detail;
    }

    public final boolean getSelected() {
        return selected;
    }

    public final String getCity() {
        return city;
    }

    public final String getCity_name() {
        return city_name;
    }

    public final String getDistrict() {
        return district;
    }

    public final String getDistrict_name() {
        return district_name;
    }

    public final String getId() {
        return id;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getName() {
        return name;
    }

    public final String getProvince() {
        return province;
    }

    public final String getProvince_name() {
        return province_name;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

}
