/*
 * Zero-argument Kotlin function that finds the goods icon image view in a goods-row holder, with
 * super(0) as its arity. It looks the view up again on each invoke, and the cast throws for a
 * non-ImageView.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class GoodsIconLookup extends Lambda<ImageView> implements Function0<ImageView> {
    public final OrderListAdapter.OrderListGoodsAdapter.ViewHolder $holder;

    public GoodsIconLookup(OrderListAdapter.OrderListGoodsAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final ImageView invoke() {
        View findViewById = this.$holder.findViewById(R.id.iv_goods_icon);
        return (ImageView) findViewById;
    }
}
