/*
 * Builds a new EvaluateImageAdapter from the outer adapter's context each time it is invoked, so
 * repeated calls give distinct instances.
 */
package com.telvoro.winery.ui.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class EvaluateImageAdapterFactory extends Lambda<EvaluateImageAdapter> implements Function0<EvaluateImageAdapter> {
    public final MyEvaluationAdapter adapter;

    public EvaluateImageAdapterFactory(MyEvaluationAdapter myEvaluationAdapter) {
        super(0);
        this.adapter = myEvaluationAdapter;
    }

    @Override
    @NotNull
    public final EvaluateImageAdapter invoke() {
        // getContext() is read at call time, not at construction.
        return new EvaluateImageAdapter(this.adapter.getContext());
    }
}
