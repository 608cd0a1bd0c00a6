/*
 * Retry action for the error layout that TaskRewardListFragment shows when a reward list request
 * fails: it returns the fragment to its loading state and then refreshes it.
 */
package com.telvoro.winery.ui.fragment;

import com.telvoro.winery.widget.StatusLayout;

import com.telvoro.winery.action.StatusAction;

import org.jetbrains.annotations.NotNull;

public final class TaskRewardListRetryListener implements StatusLayout.OnRetryListener {
    public final TaskRewardListFragment fragment;

    public TaskRewardListRetryListener(TaskRewardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry(@NotNull StatusLayout layout) {
        // Show the loading state with its default argument, then reload
        StatusAction.DefaultImpls.showLoading(fragment);
        fragment.refreshData();
    }
}
