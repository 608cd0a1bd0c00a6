/*
 * Zero-argument Kotlin function that finds the after-sale text view in a goods-row holder, with
 * super(0) declaring its arity. Each invoke searches again, and a non-ShapeTextView under that id
 * makes the cast throw.
 */
package com.telvoro.winery.ui.adapter;

import com.hjq.shape.view.ShapeTextView;
import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class AfterSaleTextLookup extends Lambda<ShapeTextView> implements Function0<ShapeTextView> {
    public final OrderListAdapter.OrderListGoodsAdapter.ViewHolder $holder;

    public AfterSaleTextLookup(OrderListAdapter.OrderListGoodsAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final ShapeTextView invoke() {
        return (ShapeTextView) this.$holder.findViewById(R.id.tv_after_sale);
    }
}
