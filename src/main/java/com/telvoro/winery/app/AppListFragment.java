/*
 * Base for a paged list screen that lazily finds a status layout, a pull-to-refresh layout and a
 * recycler view in its layout, then wires a subclass-supplied adapter and itself as the refresh
 * and load-more listener. Refresh resets the page to 1, while load-more keeps the current page,
 * and both then call beforeLoadData and lazyLoad. Fetched results come back through setData. It
 * replaces or appends adapter data, ends the refresh or load-more animation, sets the no-more-data
 * state and advances the page only after a full batch. On error, both animations end and an error
 * layout offers a retry that reloads from page 1.
 */
package com.telvoro.winery.app;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.telvoro.base.BaseAdapter;
import com.telvoro.widget.layout.WrapRecyclerView;
import com.telvoro.winery.R;
import com.telvoro.winery.action.StatusAction;
import com.telvoro.winery.widget.StatusLayout;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *    desc   : 分页列表 Fragment
 */
public abstract class AppListFragment<Adapter extends AppAdapter<D>, D> extends AppFragment<AppActivity>
        implements StatusAction, OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @NotNull
    private final Lazy hintLayout = LazyKt.lazy(new Function0<StatusLayout>() {
        @Override
        @Nullable
        public StatusLayout invoke() {
            return (StatusLayout) findViewById(R.id.hl_status_hint);
        }
    });

    @NotNull
    private final Lazy refreshLayout = LazyKt.lazy(new Function0<SmartRefreshLayout>() {
        @Override
        @Nullable
        public SmartRefreshLayout invoke() {
            return (SmartRefreshLayout) findViewById(R.id.rl_status_refresh);
        }
    });

    @NotNull
    private final Lazy recyclerView = LazyKt.lazy(new Function0<WrapRecyclerView>() {
        @Override
        @Nullable
        public WrapRecyclerView invoke() {
            return (WrapRecyclerView) findViewById(R.id.rv_status_list);
        }
    });

    @Nullable
    public AppAdapter<D> adapter;

    /**
     * One-based number of the next page to request; setData increments it after a full batch, so
     * load-more fetches the following page.
     */
    public int page = 1;
    /**
     * Page size; a batch with fewer items than this is taken as the last page.
     */
    public int size = 20;

    @Override
    public int getLayoutId() {
        return R.layout.app_list_fragment;
    }

    @Override
    public void initStatus() {
        StatusAction.DefaultImpls.initStatus(this);
    }
    @Override
    public void initData() {}

    // SmartRefreshLayout.OnRefreshListener
    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * 刷新数据，重置页码
     */
    public void refreshData () {
        // Back to the first page so that setData clears the adapter instead of appending.
        page = 1;
        beforeLoadData();
        lazyLoad();
    }

    @Override
    public void initView() {
        // The adapter is created before init, so subclasses can use getAdapter there.
        this.adapter = initAdapter();
        if (getRecyclerView() != null) {
            getRecyclerView().setLayoutManager(new LinearLayoutManager(requireActivity()));
        }
        AppAdapter<D> adapter = this.adapter;
        if (adapter != null) {
            // Item clicks reach onItemClick, which does nothing unless a subclass overrides it.
            adapter.setOnItemClickListener(this);
        }
        // init runs after the layout manager is set and before the adapter is attached to the
        // list.
        init();
        if (getRecyclerView() != null) {
            getRecyclerView().setAdapter(this.adapter);
        }
        if (getRefreshLayout() != null) {
            getRefreshLayout().setOnRefreshLoadMoreListener(this);
        }
        //显示默认加载动画
        StatusAction.DefaultImpls.showLoading(this);
    }

    public void init() {
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        // The page is not changed here; it already points past the last loaded page because
        // setData advanced it.
        beforeLoadData();
        lazyLoad();
    }

    @NotNull
    public abstract AppAdapter<D> initAdapter();

    @Override
    public void showRetry(@Nullable StatusLayout.OnRetryListener listener) {
        StatusAction.DefaultImpls.showRetry(this,listener);
    }

    @Override
    public void showLoading(@RawRes int id) {
        StatusAction.DefaultImpls.showLoading(this,id);
    }

    @Override
    public void showEmptyLayout(@DrawableRes int drawable, @StringRes int text, @Nullable StatusLayout.OnRetryListener listener) {
        StatusAction.DefaultImpls.showEmptyLayout(this,drawable,text,listener);
    }

    @Override
    public void showLayout(@Nullable Drawable drawable, @Nullable CharSequence text, @Nullable StatusLayout.OnRetryListener listener) {
        StatusAction.DefaultImpls.showLayout(this,drawable,text,listener);
    }

    /**
     * {@link BaseAdapter.OnItemClickListener}
     */

    @Override
    public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View itemView, int position) {}
    @Override
    public void onFail(@NotNull Exception e) {
        super.onFail(e);
    }

    @Override
    public void showErrorLayout(@Nullable CharSequence text, @Nullable StatusLayout.OnRetryListener listener) {
        StatusAction.DefaultImpls.showErrorLayout(this,text,listener);
    }

    @Override
    public void showError(final @Nullable CharSequence error) {
        if (getRefreshLayout() != null) {
            // Either a refresh or a load-more may have been running, so both are finished to stop
            // the spinner.
            getRefreshLayout().finishRefresh();
            getRefreshLayout().finishLoadMore();
        }
        showErrorLayout(error, new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(@NotNull StatusLayout layout) {
                // Retry shows loading again and restarts from page 1, dropping the partial list.
                StatusAction.DefaultImpls.showLoading(AppListFragment.this);
                refreshData();
            }
        });
    }

    @Override
    public void showEmpty(@Nullable CharSequence hint) {
        StatusAction.DefaultImpls.showEmpty(this, hint);
    }

    @Override
    public void hideLoading() {
        StatusAction.DefaultImpls.hideLoading(this);
    }

    @Override
    @Nullable
    public StatusLayout getStatusLayout() {
        // StatusAction's default methods draw into the layout returned here, which is the hint
        // layout.
        return getHintLayout();
    }

    /**
     * 空状态
     */
    @Nullable
    public final StatusLayout getHintLayout() {
        return (StatusLayout) hintLayout.getValue();
    }

    /**
     * 刷新
     */
    @Nullable
    public final SmartRefreshLayout getRefreshLayout() {
        return (SmartRefreshLayout) refreshLayout.getValue();
    }

    /**
     * 列表
     */
    @Nullable
    public final WrapRecyclerView getRecyclerView() {
        return (WrapRecyclerView) recyclerView.getValue();
    }

    /**
     * get & set adapter
     */
    @Nullable
    public final AppAdapter<D> getAdapter() {
        return adapter;
    }

    public final void setAdapter(@Nullable AppAdapter<D> adapter) {
        this.adapter = adapter;
    }

    public final int getPage() {
        return page;
    }

    public final int getSize() {
        return size;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    /**
     * Example with size 20: page 1 with 20 items clears and fills the adapter, clears
     * no-more-data, finishes refresh and sets page to 2; page 2 with 7 items appends them,
     * finishes load-more with no more data and returns, leaving page at 2.
     */
    public final void setData(@Nullable List<D> data, @Nullable String emptyStr) {
        hideLoading();
        if (this.page == 1){
            // Clearing before setData makes a refresh replace the old rows rather than append to
            // them.
            if (adapter != null){
                adapter.clearData();
            }
            if (adapter != null) {
                adapter.setData(data);
            }
            // An empty first page shows the empty status and returns early, so page stays at 1.
            if (data == null || data.isEmpty()){
                if (getRefreshLayout() != null) {
                    getRefreshLayout().finishRefresh();
                }
                showEmpty(emptyStr);
                return;
            }else {
                // A short first page is also the last, so refresh ends with no more data and page
                // is not advanced.
                if (data.size() < size) {
                    if (getRefreshLayout() == null) {
                        return;
                    }
                    getRefreshLayout().finishRefreshWithNoMoreData();
                    return;
                } else {
                    if (getRefreshLayout() != null) {
                        // A full first page re-enables load-more, which an earlier short page may
                        // have disabled.
                        getRefreshLayout().setNoMoreData(false);
                    }
                    if (getRefreshLayout() != null) {
                        getRefreshLayout().finishRefresh();
                    }
                }
            }
        }else {
            if (adapter != null) {
                adapter.addData(data);
            }
            // On later pages, null data counts as the end, the same as a short batch.
            if (data == null || data.size() < size) {
                if (getRefreshLayout() == null) {
                    return;
                }
                getRefreshLayout().finishLoadMoreWithNoMoreData();
                return;
            } else {
                if (getRefreshLayout() != null) {
                     getRefreshLayout().finishLoadMore();
                }
            }
        }
        // Reached only after a full batch on either path.
        this.page++;
    }

}
