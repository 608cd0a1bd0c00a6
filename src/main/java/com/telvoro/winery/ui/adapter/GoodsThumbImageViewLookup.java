/*
 * Supplies, as a zero-argument function, the ImageView with id iv_goods_thumb, looked up through
 * the stored view holder on each call.
 */
package com.telvoro.winery.ui.adapter;

import android.widget.ImageView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class GoodsThumbImageViewLookup extends Lambda<ImageView> implements Function0<ImageView> {
    public final MyEvaluationAdapter.ViewHolder holder;

    public GoodsThumbImageViewLookup(MyEvaluationAdapter.ViewHolder viewHolder) {
        super(0);
        this.holder = viewHolder;
    }

    @Override
    @Nullable
    public final ImageView invoke() {
        // A view of another type at that id would throw ClassCastException here.
        return (ImageView) this.holder.findViewById(R.id.iv_goods_thumb);
    }
}
