/*
 * Holds one order from the order list as parsed fields with plain getters; nothing is computed
 * here. It is Serializable, so a whole order, with its goods and cancel reasons, can be put into
 * an Intent or Bundle. order_state chooses which actions a row offers, and pay_minutes with
 * create_time give the payment deadline: create_time 1000 and pay_minutes 15 give 1000 + 15 × 60 =
 * 1900 seconds.
 */
package com.telvoro.winery.http.model.shop;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单中的一个订单。order_state 决定行上的按钮（见 OrderListFragment）：1 待付款（可取消），
 * 3、5 可确认收货，4、5 可申请售后，2、6、10 可删除
 */
public final class OrderBean implements Serializable {

    public String id;
    public String order_no;
    /**
     * Boxed Integer, so it reads null when the response omits it, and unboxing it without a check
     * throws.
     */
    public Integer order_state;
    /** 状态文字 */
    public String order_state_text;
    public String shop_name;
    public String shop_logo;
    /**
     * Each element is one purchased item; the evaluation screen takes only the first of them.
     */
    public List<OrderGood> goods;
    /** 实付金额 */
    public String order_amount;
    /** 下单后可付款的分钟数（待付款倒计时从 create_time 起算） */
    public Integer pay_minutes;
    /** 下单时间（秒） */
    public Long create_time;
    /** 可选的取消原因（待付款时） */
    public List<OrderCancelReason> order_cancel_reason;

    public final String getId() {
        return id;
    }

    public final String getOrder_no() {
        return order_no;
    }

    public final Integer getOrder_state() {
        return order_state;
    }

    public final String getOrder_state_text() {
        return order_state_text;
    }

    public final String getShop_name() {
        return shop_name;
    }

    public final String getShop_logo() {
        return shop_logo;
    }

    public final List<OrderGood> getGoods() {
        return goods;
    }

    public final String getOrder_amount() {
        return order_amount;
    }

    public final Integer getPay_minutes() {
        return pay_minutes;
    }

    public final Long getCreate_time() {
        return create_time;
    }

    public final List<OrderCancelReason> getOrder_cancel_reason() {
        return order_cancel_reason;
    }
}
