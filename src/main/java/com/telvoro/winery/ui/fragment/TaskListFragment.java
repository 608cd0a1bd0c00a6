/*
 * Shows the joinable task list. initData fetches the tasks with TaskListApi, which is built
 * without page arguments, and hands them to the base list fragment; if the request fails, it shows
 * an error layout whose retry goes through TaskListRetryListener. init wires two row buttons on
 * the adapter. The commit button posts a TaskJoinApi request whose TaskJoinCallback updates the
 * row and the my-tasks list, and the details link opens a TaskDetailsDialog. initAdapter supplies
 * the TaskListAdapter that the base class displays.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.base.BaseAdapter;
import com.telvoro.winery.R;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.TaskJoinApi;
import com.telvoro.winery.http.api.TaskListApi;
import com.telvoro.winery.http.model.HttpListData;
import com.telvoro.winery.http.model.TaskBean;
import com.telvoro.winery.ui.adapter.TaskListAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import app.ui.dialog.TaskDetailsDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 功能描述  任务列表
 */
public final class TaskListFragment extends AppListFragment<TaskListAdapter, TaskBean> {

    public static final Companion companion = new Companion(null);

    public TaskListFragment() {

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
        public final TaskListFragment newInstance() {
            return new TaskListFragment();
        }


    }

    @Override
    public void initData() {
        EasyHttp.get(this).api(new TaskListApi()).request(new HttpCallback<HttpListData<TaskBean>>(this) {

            @Override
            public void onSucceed(@NotNull HttpListData<TaskBean> data) {
                // The request sends no page number, so the page counter is set to 1 on each load
                // before the rows are handed over; a response with no data object passes null to
                // setData.
                setPage(1);
                setData(data.getData() == null ? null : data.getData().getList(), "");
            }

            @Override
            public void onFail(@NotNull Exception e) {
                // The base failure handling runs first, then the list is swapped for the error
                // layout; a new retry listener is made for each failure.
                super.onFail(e);
                showErrorLayout(e.getMessage(), new TaskListRetryListener(TaskListFragment.this));
            }

        });
    }

    @Override
    public void init() {
        BaseAdapter<?> adapter = getAdapter();
        if(adapter != null){
            // Registered only if the adapter exists when init runs. The clicked position picks the
            // bean for the join request and is passed on, so TaskJoinCallback can redraw that same
            // row.
            adapter.setOnChildClickListener(R.id.btn_commit, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View view, int position) {
                    TaskBean bean = getAdapter() == null ? null : getAdapter().getItem(position);
                    EasyHttp.post(TaskListFragment.this).api(new TaskJoinApi(bean == null ? null : bean.getId()))
                            .request(new TaskJoinCallback(TaskListFragment.this, bean, position));
                }
            });
        }

        BaseAdapter<?> detailsAdapter = getAdapter();
        if(detailsAdapter != null){
            detailsAdapter.setOnChildClickListener(R.id.tv_details, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View view, int position) {
                    TaskBean bean = getAdapter() == null ? null : getAdapter().getItem(position);
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when the link is tapped.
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
        return new TaskListAdapter(context);
    }
}
