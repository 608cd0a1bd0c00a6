/*
 * Zero-argument Kotlin function that finds the goods name text view in a goods-row holder, with
 * super(0) declaring its arity. Each invoke repeats the search, and a non-TextView under that id
 * makes the cast fail.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class GoodsNameLookup extends Lambda<TextView> implements Function0<TextView> {
    public final OrderListAdapter.OrderListGoodsAdapter.ViewHolder $holder;

    public GoodsNameLookup(OrderListAdapter.OrderListGoodsAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final TextView invoke() {
        View findViewById = this.$holder.findViewById(R.id.tv_goods_name);
        return (TextView) findViewById;
    }
}
