/*
 * Supplies, as a zero-argument function, the TextView with id tv_goods_num, found afresh through
 * the stored view holder whenever it is invoked.
 */
package com.telvoro.winery.ui.adapter;

import android.widget.TextView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class GoodsNumTextViewLookup extends Lambda<TextView> implements Function0<TextView> {
    public final MyEvaluationAdapter.ViewHolder holder;

    public GoodsNumTextViewLookup(MyEvaluationAdapter.ViewHolder viewHolder) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.holder = viewHolder;
    }

    @Override
    @Nullable
    public final TextView invoke() {
        return (TextView) this.holder.findViewById(R.id.tv_goods_num);
    }
}
