/*
 * Zero-argument Kotlin function that builds a CountDownHelper. Callers can share the INSTANCE, yet
 * each invoke returns a new helper, so they never share one helper's state.
 */
package com.telvoro.winery.ui.adapter;

import app.apisign.CountDownHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class CountDownHelperFactory extends Lambda<CountDownHelper> implements Function0<CountDownHelper> {
    public static final CountDownHelperFactory INSTANCE = new CountDownHelperFactory();

    public CountDownHelperFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final CountDownHelper invoke() {
        return new CountDownHelper();
    }
}
