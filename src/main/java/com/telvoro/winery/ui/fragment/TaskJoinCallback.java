/*
 * Handles the reply to a join request started from a row of TaskListFragment. On success it shows
 * a toast and sets the clicked TaskBean's status to 0. It then redraws that row through the
 * fragment's adapter. Finally it looks through the fragments held by the same FragmentManager for
 * a TaskMyListFragment to refresh, so that the two lists stay in step. Only onSucceed is
 * overridden, so failures go through the base HttpCallback handling.
 */
package com.telvoro.winery.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.TaskBean;

import com.hjq.http.listener.HttpCallback;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TaskJoinCallback extends HttpCallback<HttpData<Object>> {
    public final TaskBean bean;
    public final TaskListFragment fragment;
    /**
     * Adapter position captured at click time and used as-is for notifyItemChanged.
     */
    public final int position;

    public TaskJoinCallback(TaskListFragment fragment, TaskBean bean, int position) {
        super(fragment);
        this.fragment = fragment;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onSucceed(@NotNull HttpData<Object> data) {
        fragment.toast("领取成功");
        TaskBean taskBean = bean;
        if (taskBean != null) {
            // The bean is changed in place, so the row bound to this same object shows the new
            // status once notifyItemChanged rebinds it, without reloading the list.
            taskBean.setStatus(0);
        }
        RecyclerView.Adapter<?> adapter = fragment.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        // Reload the first attached "my tasks" list so it shows the newly joined task
        FragmentManager fragmentManager = fragment.getFragmentManager();
        List<Fragment> fragments = fragmentManager == null ? null : fragmentManager.getFragments();
        if (fragments != null) {
            Iterator<Fragment> it = fragments.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Fragment next = it.next();
                if (next instanceof TaskMyListFragment) {
                    ((TaskMyListFragment) next).refreshData();
                    break;
                }
            }
        }
    }
}
