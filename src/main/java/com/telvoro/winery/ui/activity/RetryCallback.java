/*
 * Retry listener for EvaluateListActivity's error layout: it shows loading again and repeats
 * initData with the activity's current page and type, since neither is reset here.
 */
package com.telvoro.winery.ui.activity;

import com.telvoro.winery.widget.StatusLayout;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RetryCallback implements StatusLayout.OnRetryListener {
    public final EvaluateListActivity activity;

    public RetryCallback(EvaluateListActivity evaluateListActivity) {
        this.activity = evaluateListActivity;
    }

    @Override
    public void onRetry(@NotNull StatusLayout statusLayout) {
        Intrinsics.checkNotNullParameter(statusLayout, "layout");
        this.activity.showLoading();
        this.activity.initData();
    }
}
