/*
 * Supplies, as a zero-argument function, the TextView with id tv_goods_name from the stored view
 * holder.
 */
package com.telvoro.winery.ui.adapter;

import android.widget.TextView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class GoodsNameTextViewLookup extends Lambda<TextView> implements Function0<TextView> {
    public final MyEvaluationAdapter.ViewHolder holder;

    public GoodsNameTextViewLookup(MyEvaluationAdapter.ViewHolder viewHolder) {
        super(0);
        this.holder = viewHolder;
    }

    @Override
    @Nullable
    public final TextView invoke() {
        // A null from the lookup passes the cast unchanged, which is why the result is @Nullable.
        return (TextView) this.holder.findViewById(R.id.tv_goods_name);
    }
}
