/*
 * Forwards a click on a goods row inside an order card to the order list's action listener. It
 * does so only when the order is in state 4 or 5 and the clicked goods item has order status 0.
 * The order, its card holder and the owning adapter are captured when the listener is built. The
 * holder's goods adapter is read at click time, so the item at the clicked position is whatever
 * that adapter holds then.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.base.BaseAdapter;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.http.model.shop.OrderBean;
import com.telvoro.winery.http.model.shop.OrderGood;

import org.jetbrains.annotations.Nullable;

public final class AfterSaleClickListener implements BaseAdapter.OnChildClickListener {
    public final OrderBean bean;
    public final OrderListAdapter.ViewHolder holder;
    public final OrderListAdapter adapter;

    public AfterSaleClickListener(OrderBean orderBean, OrderListAdapter.ViewHolder viewHolder, OrderListAdapter orderListAdapter) {
        this.bean = orderBean;
        this.holder = viewHolder;
        this.adapter = orderListAdapter;
    }

    @Override
    public void onChildClick(@Nullable RecyclerView recyclerView, @Nullable View view, int position) {
        Integer order_state;
        Integer order_state2;
        Integer order_status;
        // Only orders in state 4 or 5 pass the goods on to the listener
        boolean stateMatches = this.bean != null && (order_state = this.bean.getOrder_state()) != null
                && order_state.intValue() == 4;
        if (!stateMatches) {
            stateMatches = this.bean != null && (order_state2 = this.bean.getOrder_state()) != null
                    && order_state2.intValue() == 5;
            if (!stateMatches) {
                return;
            }
        }
        // A null goods adapter ends the method without a call. Otherwise the item at position is
        // cast to OrderGood, so position must index into that adapter's items.
        AppAdapter goodsAdapter = this.holder.getGoodsAdapter();
        boolean statusMatches = goodsAdapter != null
                && (order_status = ((OrderGood) goodsAdapter.getItem(position)).getOrder_status()) != null
                && order_status.intValue() == 0;
        if (statusMatches) {
            OrderListAdapter.OnOrderActionListener listener = this.adapter.getListener();
            if (listener != null) {
                AppAdapter goodsAdapter2 = this.holder.getGoodsAdapter();
                OrderGood orderGood = goodsAdapter2 == null ? null : (OrderGood) goodsAdapter2.getItem(position);
                OrderBean orderBean = this.bean;
                // Both state checks required bean to be non-null, so the listener gets a real
                // order id along with the item fetched again from the goods adapter.
                listener.onGoodsClick(orderGood, orderBean == null ? null : orderBean.getId());
            }
        }
    }
}
