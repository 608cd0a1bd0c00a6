/*
 * Zero-argument Kotlin function that finds the nested goods RecyclerView inside an order-card
 * holder. Each invoke searches by id again, and a view of another type under that id makes the
 * cast throw.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class GoodsListLookup extends Lambda<RecyclerView> implements Function0<RecyclerView> {
    public final OrderListAdapter.ViewHolder $holder;

    public GoodsListLookup(OrderListAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final RecyclerView invoke() {
        View findViewById = this.$holder.findViewById(R.id.rv_goods);
        return (RecyclerView) findViewById;
    }
}
