package com.telvoro.winery.ui.activity;

import com.telvoro.winery.widget.StatusLayout;

import app.common.base.helper.ActivityHelper;

import g.c3.w.Intrinsics;

import k.d.a.NotNull;

/**
 * Error-view retry handler for EvaluateListActivity.
 */
public final class RetryCallback implements StatusLayout.OnRetryListener {
    public final EvaluateListActivity activity;

    public RetryCallback(EvaluateListActivity evaluateListActivity) {
        this.activity = evaluateListActivity;
    }

    @Override
    public void onRetry(@NotNull StatusLayout statusLayout) {
        Intrinsics.checkNotNullParameter(statusLayout, "layout");
        ActivityHelper.DefaultImpls.showLoading$default(this.activity, 0, 1, null);
        // Reruns initData with the activity's current page and tag type, so a retry repeats the
        // failed request unchanged.
        this.activity.initData();
    }
}
