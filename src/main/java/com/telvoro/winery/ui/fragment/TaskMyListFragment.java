/*
 * Shows the tasks the user has joined. initData loads them with TaskMyListApi and hands them to
 * the base list fragment; if the request fails, it shows an error layout whose retry goes through
 * TaskMyListRetryListener. init wires only the details link, which opens a TaskDetailsDialog.
 * After a successful join, TaskJoinCallback calls refreshData on an attached instance, so this
 * list picks up the new task.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.base.BaseAdapter;
import com.telvoro.winery.R;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.TaskMyListApi;
import com.telvoro.winery.http.model.HttpListData;
import com.telvoro.winery.http.model.TaskBean;
import com.telvoro.winery.ui.adapter.TaskMyListAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import app.ui.dialog.TaskDetailsDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 功能描述  任务列表
 */
public final class TaskMyListFragment extends AppListFragment<TaskMyListAdapter, TaskBean> {

    public static final Companion companion = new Companion(null);

    public TaskMyListFragment() {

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
        public final TaskMyListFragment newInstance() {
            return new TaskMyListFragment();
        }


    }

    @Override
    public void initData() {
        EasyHttp.get(this).api(new TaskMyListApi()).request(new HttpCallback<HttpListData<TaskBean>>(this) {

            @Override
            public void onSucceed(@NotNull HttpListData<TaskBean> data) {
                // No page number is sent, so the page counter is set to 1 on each load; a response
                // with no data object passes null to setData.
                setPage(1);
                setData(data.getData() == null ? null : data.getData().getList(), "");
            }

            @Override
            public void onFail(@NotNull Exception e) {
                // The base failure handling runs before the list is replaced by the error layout.
                super.onFail(e);
                showErrorLayout(e.getMessage(), new TaskMyListRetryListener(TaskMyListFragment.this));
            }

        });
    }

    @Override
    public void init() {
        BaseAdapter<?> adapter = getAdapter();
        if(adapter != null){
            // Registered only if the adapter exists when init runs. The tapped position picks the
            // bean shown in the dialog, and requireContext throws if the fragment is detached.
            adapter.setOnChildClickListener(R.id.tv_details, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View view, int position) {
                    TaskBean bean = getAdapter() == null ? null : getAdapter().getItem(position);
                    Context context = requireContext();
                    new TaskDetailsDialog.Builder(context, bean).show();
                }
            });
        }
    }

    @Override
    @NotNull
    public AppAdapter<TaskBean> initAdapter() {
        Context context = requireContext();
        return new TaskMyListAdapter(context);
    }
}
