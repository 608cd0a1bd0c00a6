/*
 * Carries a product's spec names, one flat list of all spec values, and its SKUs; values are
 * grouped under their names by spec_name_id.
 */
package com.telvoro.winery.http.model.shop;

import java.util.List;

/**
 * 商品规格：规格名、全部规格值（以 spec_name_id 归属规格名）与 SKU
 */
public final class Specs {

    public List<SpecNameValue> names;
    public List<SpecNameValue> values;
    public List<Sku> skus;

    public final List<SpecNameValue> getNames() {
        return names;
    }

    public final List<SpecNameValue> getValues() {
        return values;
    }

    public final List<Sku> getSkus() {
        return skus;
    }
}
