/*
 * Shows the reward task list, with no row click handling. initData sends TaskRewardListApi with
 * the base class's current page and page size and passes the returned list to setData. If the
 * request fails, it shows an error layout whose retry goes through TaskRewardListRetryListener.
 * initAdapter supplies the TaskRewardListAdapter.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Context;

import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.TaskRewardListApi;
import com.telvoro.winery.http.model.HttpListData;
import com.telvoro.winery.http.model.TaskBean;
import com.telvoro.winery.ui.adapter.TaskRewardListAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 功能描述  赏金任务列表
 */
public final class TaskRewardListFragment extends AppListFragment<TaskRewardListAdapter, TaskBean> {

    public static final Companion companion = new Companion(null);

    public TaskRewardListFragment() {

    }

    /**
     * Factory holder; newInstance returns a new fragment with no arguments set.
     */
    public static final class Companion {

        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final TaskRewardListFragment newInstance() {
            return new TaskRewardListFragment();
        }


    }

    @Override
    public void initData() {
        // Unlike the other task lists, this request reads page and size from the base class at
        // call time, so whichever page the base class holds is the one fetched.
        EasyHttp.get(this).api(new TaskRewardListApi(getPage(), getSize())).request(new HttpCallback<HttpListData<TaskBean>>(this) {

            @Override
            public void onSucceed(@NotNull HttpListData<TaskBean> data) {
                // A response with no data object passes null to setData.
                setData(data.getData() == null ? null : data.getData().getList(), "");
            }

            @Override
            public void onFail(@NotNull Exception e) {
                super.onFail(e);
                showErrorLayout(e.getMessage(), new TaskRewardListRetryListener(TaskRewardListFragment.this));
            }

        });
    }

    @Override
    @NotNull
    public AppAdapter<TaskBean> initAdapter() {
        Context context = requireContext();
        return new TaskRewardListAdapter(context);
    }
}
