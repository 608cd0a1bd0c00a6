/*
 * Supplies, as a zero-argument function, the RecyclerView with id recyclerView, looked up through
 * the stored view holder again on every call rather than cached.
 */
package com.telvoro.winery.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class RecyclerViewLookup extends Lambda<RecyclerView> implements Function0<RecyclerView> {
    public final MyEvaluationAdapter.ViewHolder holder;

    public RecyclerViewLookup(MyEvaluationAdapter.ViewHolder viewHolder) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.holder = viewHolder;
    }

    @Override
    @Nullable
    public final RecyclerView invoke() {
        return (RecyclerView) this.holder.findViewById(R.id.recyclerView);
    }
}
