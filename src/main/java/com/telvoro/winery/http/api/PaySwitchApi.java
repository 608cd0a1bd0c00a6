/*
 * Request for which payment methods are enabled. The reply fills Bean's wechat, alipay and money
 * switches, each "0" when that method is off.
 */
package com.telvoro.winery.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 各支付方式是否可用（"0" = 关闭）
 */
public final class PaySwitchApi implements IRequestApi {

    public String code;

    public final PaySwitchApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "site_public/v1/pay_switch";
    }

    /**
     * 回复：wechat、alipay、money 为各支付方式的开关；也用作支付方式列表的一行（图标、名称、类型、是否选中）
     */
    public static final class Bean {

        public String wechat;
        public String alipay;
        public String money;
        /**
         * Transient fields are skipped by JSON serialization, so icon, name, type and select only
         * matter when a Bean is used as a row in a payment method list.
         */
        public transient int icon;
        public transient String name;
        /** wechat / alipay / money */
        public transient String type;
        public transient boolean select;

        /**
         * The only constructor, taking a row's icon, name and type. select starts false, and the
         * switch fields stay null.
         */
        public Bean(int icon, String name, String type) {
            this.icon = icon;
            this.name = name;
            this.type = type;
        }

        public final String getWechat() {
            return wechat;
        }

        public final String getAlipay() {
            return alipay;
        }

        public final String getMoney() {
            return money;
        }

        public final int getIcon() {
            return icon;
        }

        public final String getName() {
            return name;
        }

        public final String getType() {
            return type;
        }

        public final boolean getSelect() {
            return select;
        }

        public final void setSelect(boolean select) {
            this.select = select;
        }
    }
}
