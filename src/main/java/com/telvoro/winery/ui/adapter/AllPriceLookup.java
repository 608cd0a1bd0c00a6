/*
 * Zero-argument Kotlin function that finds the total-price text view in an order-card holder.
 * Every invoke repeats the search, and the cast passes null through but throws for a view of
 * another type.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class AllPriceLookup extends Lambda<TextView> implements Function0<TextView> {
    public final OrderListAdapter.ViewHolder $holder;

    public AllPriceLookup(OrderListAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final TextView invoke() {
        View findViewById = this.$holder.findViewById(R.id.tv_all_price);
        return (TextView) findViewById;
    }
}
