/*
 * Supplies, as a zero-argument function, the TextView with id tv_content, looked up through the
 * stored view holder on every call rather than cached.
 */
package com.telvoro.winery.ui.adapter;

import android.widget.TextView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class ContentTextViewLookup extends Lambda<TextView> implements Function0<TextView> {
    public final MyEvaluationAdapter.ViewHolder holder;

    public ContentTextViewLookup(MyEvaluationAdapter.ViewHolder viewHolder) {
        super(0);
        this.holder = viewHolder;
    }

    @Override
    @Nullable
    public final TextView invoke() {
        // A null lookup result passes through the cast unchanged, hence @Nullable.
        return (TextView) this.holder.findViewById(R.id.tv_content);
    }
}
