/*
 * Supplies, as a zero-argument function, the Button with id btn_delete, looked up through the
 * stored view holder on every call, not cached.
 */
package com.telvoro.winery.ui.adapter;

import android.widget.Button;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class DeleteButtonLookup extends Lambda<Button> implements Function0<Button> {
    public final MyEvaluationAdapter.ViewHolder holder;

    public DeleteButtonLookup(MyEvaluationAdapter.ViewHolder viewHolder) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.holder = viewHolder;
    }

    @Override
    @Nullable
    public final Button invoke() {
        return (Button) this.holder.findViewById(R.id.btn_delete);
    }
}
