/*
 * A courier company as a name and code pair from the reply. toString returns the name field as is,
 * so it returns null when the name is missing.
 */
package com.telvoro.winery.http.model.shop;

/**
 * 快递公司
 */
public final class ExpressCompany {

    public String company_name;
    public String company_code;

    public final String getCompany_name() {
        return company_name;
    }

    public final String getCompany_code() {
        return company_code;
    }

    /** 选择列表中显示的文字 */
    @Override
    public String toString() {
        return company_name;
    }
}
