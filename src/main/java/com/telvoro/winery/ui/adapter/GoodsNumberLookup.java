/*
 * Zero-argument Kotlin function that finds the quantity text view in a goods-row holder, with
 * super(0) declaring its arity. The view is looked up afresh on each invoke, and a non-TextView
 * makes the cast throw.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class GoodsNumberLookup extends Lambda<TextView> implements Function0<TextView> {
    public final OrderListAdapter.OrderListGoodsAdapter.ViewHolder $holder;

    public GoodsNumberLookup(OrderListAdapter.OrderListGoodsAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final TextView invoke() {
        View findViewById = this.$holder.findViewById(R.id.tv_goods_number);
        return (TextView) findViewById;
    }
}
