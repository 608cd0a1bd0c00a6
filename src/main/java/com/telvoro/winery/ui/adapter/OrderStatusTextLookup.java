/*
 * Zero-argument Kotlin function that finds the status text view in an order-card holder. It shares
 * its id with the goods-row status lookup, but it searches a different holder type. A non-TextView
 * makes the cast throw.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class OrderStatusTextLookup extends Lambda<TextView> implements Function0<TextView> {
    public final OrderListAdapter.ViewHolder $holder;

    public OrderStatusTextLookup(OrderListAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final TextView invoke() {
        View findViewById = this.$holder.findViewById(R.id.tv_status_text);
        return (TextView) findViewById;
    }
}
