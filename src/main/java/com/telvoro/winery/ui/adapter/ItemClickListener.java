/*
 * Turns a tap on an order card into a details request on the order list's action listener. It does
 * nothing when no listener is set.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.base.BaseAdapter;

import org.jetbrains.annotations.Nullable;

public final class ItemClickListener implements BaseAdapter.OnItemClickListener {
    public final OrderListAdapter adapter;
    public final OrderListAdapter.ViewHolder holder;

    public ItemClickListener(OrderListAdapter orderListAdapter, OrderListAdapter.ViewHolder viewHolder) {
        this.adapter = orderListAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View view, int position) {
        OrderListAdapter.OnOrderActionListener listener = this.adapter.getListener();
        if (listener != null) {
            // The holder's own position is passed instead of the position argument, so the index
            // comes from the holder this listener was built with.
            listener.onDetailsClick(this.holder.getViewHolderPosition());
        }
    }
}
