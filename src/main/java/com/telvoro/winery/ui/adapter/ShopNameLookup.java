/*
 * Zero-argument Kotlin function that finds the shop name text view in an order-card holder, with
 * super(0) declaring its arity. The lookup runs on every invoke, and a non-TextView makes the cast
 * throw.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class ShopNameLookup extends Lambda<TextView> implements Function0<TextView> {
    public final OrderListAdapter.ViewHolder $holder;

    public ShopNameLookup(OrderListAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final TextView invoke() {
        View findViewById = this.$holder.findViewById(R.id.tv_shop_name);
        return (TextView) findViewById;
    }
}
