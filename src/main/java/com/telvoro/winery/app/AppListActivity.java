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
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AppListActivity<Adapter extends AppAdapter<D>, D> extends AppActivity implements
        StatusAction, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @Nullable
    public AppAdapter<D> adapter;
    @NotNull
    private final Lazy hintLayout;
    @NotNull
    private final Lazy refreshLayout;
    @NotNull
    private final Lazy recyclerView;
    public int page = 1;
    public int size = 20;

    @Nullable
    public final AppAdapter<D> getAdapter() {
        return this.adapter;
    }

    public void init() {
    }

    @Override
    public void initData() {
    }

    @NotNull
    public abstract AppAdapter<D> initAdapter();

    @Nullable
    public final StatusLayout getHintLayout() {
        return (StatusLayout) this.hintLayout.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_list_activity;
    }

    public final int getPage() {
        return this.page;
    }

    @Nullable
    public final WrapRecyclerView getRecyclerView() {
        return (WrapRecyclerView) this.recyclerView.getValue();
    }

    @Nullable
    public final SmartRefreshLayout getRefreshLayout() {
        return (SmartRefreshLayout) this.refreshLayout.getValue();
    }

    public final int getSize() {
        return this.size;
    }

    @Override
    public void initView() {
        this.adapter = this.initAdapter();
        RecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        if (this.adapter != null) {
            this.adapter.setOnItemClickListener(this);
        }

        this.init();
        WrapRecyclerView wrapRecyclerView = this.getRecyclerView();
        if (wrapRecyclerView != null) {
            wrapRecyclerView.setAdapter(this.adapter);
        }

        SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }

        StatusAction.DefaultImpls.showLoading(this);
    }

    @Override
    public void onFail(@NotNull Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        super.onFail(e);
    }

    public final void refreshData() {
        this.page = 1;
        this.initData();
    }

    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        this.refreshData();
    }

    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        this.initData();
    }

    @Override
    public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View itemView, int position) {
    }

    @Override
    public void showLoading() {
        StatusAction.DefaultImpls.showLoading(this);
    }

    @Override
    public void hideLoading() {
        StatusAction.DefaultImpls.hideLoading(this);
    }

    @Override
    @Nullable
    public StatusLayout getStatusLayout() {
        return this.getHintLayout();
    }

    @Override
    public void showRetry(@Nullable StatusLayout.OnRetryListener listener) {
        StatusAction.DefaultImpls.showRetry(this, listener);
    }

    @Override
    public void showErrorLayout(@Nullable CharSequence msg, @Nullable StatusLayout.OnRetryListener listener) {
        StatusAction.DefaultImpls.showErrorLayout(this, msg, listener);
    }

    @Override
    public void showError(@Nullable CharSequence errorMsg) {
        SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        SmartRefreshLayout loadMoreLayout = this.getRefreshLayout();
        if (loadMoreLayout != null) {
            loadMoreLayout.finishLoadMore();
        }

        this.showErrorLayout(errorMsg, new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(@NotNull StatusLayout layout) {
                Intrinsics.checkNotNullParameter(layout, "layout");
                StatusAction.DefaultImpls.showLoading(AppListActivity.this);
                AppListActivity.this.initData();
            }
        });
    }

    @Override
    public void showEmpty(@Nullable CharSequence emptyMsg) {
        StatusAction.DefaultImpls.showEmpty(this, emptyMsg);
    }

    @Override
    public void showLayout(@Nullable Drawable drawable, @Nullable CharSequence msg, @Nullable StatusLayout.OnRetryListener listener) {
        StatusAction.DefaultImpls.showLayout(this, drawable, msg, listener);
    }

    @Override
    public void showLoading(@RawRes int animRawId) {
        StatusAction.DefaultImpls.showLoading(this, animRawId);
    }

    @Override
    public void showEmptyLayout(@DrawableRes int imageId, @StringRes int textId, @Nullable StatusLayout.OnRetryListener listener) {
        StatusAction.DefaultImpls.showEmptyLayout(this, imageId, textId, listener);
    }

    public final void setAdapter(@Nullable AppAdapter<D> adapter) {
        this.adapter = adapter;
    }

    // The first page replaces the list, later pages are appended; the page only advances when a full page arrived
    public final void setData(@Nullable List<D> data, @Nullable String emptyStr) {
        this.hideLoading();
        if (this.page == 1) {
            AppAdapter<D> clearedAdapter = this.adapter;
            if (clearedAdapter != null) {
                clearedAdapter.clearData();
            }

            AppAdapter<D> filledAdapter = this.adapter;
            if (filledAdapter != null) {
                filledAdapter.setData(data);
            }

            if (data == null || data.isEmpty()) {
                SmartRefreshLayout emptyRefreshLayout = this.getRefreshLayout();
                if (emptyRefreshLayout != null) {
                    emptyRefreshLayout.finishRefresh();
                }

                this.showEmpty(emptyStr);
                return;
            }

            if (data.size() < this.size) {
                SmartRefreshLayout lastRefreshLayout = this.getRefreshLayout();
                if (lastRefreshLayout == null) {
                    return;
                }
                lastRefreshLayout.finishRefreshWithNoMoreData();
                return;
            }

            SmartRefreshLayout refreshLayout = this.getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(false);
            }

            SmartRefreshLayout finishedRefreshLayout = this.getRefreshLayout();
            if (finishedRefreshLayout != null) {
                finishedRefreshLayout.finishRefresh();
            }
        } else {
            AppAdapter<D> appendedAdapter = this.adapter;
            if (appendedAdapter != null) {
                appendedAdapter.addData(data);
            }

            if (data == null || data.size() < this.size) {
                SmartRefreshLayout lastLoadMoreLayout = this.getRefreshLayout();
                if (lastLoadMoreLayout == null) {
                    return;
                }
                lastLoadMoreLayout.finishLoadMoreWithNoMoreData();
                return;
            }

            SmartRefreshLayout loadMoreLayout = this.getRefreshLayout();
            if (loadMoreLayout != null) {
                loadMoreLayout.finishLoadMore();
            }
        }
        this.page++;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public AppListActivity() {
        this.hintLayout = LazyKt.lazy(new Function0<StatusLayout>() {
            @Nullable
            public final StatusLayout invoke() {
                return (StatusLayout) AppListActivity.this.findViewById(R.id.hl_status_hint);
            }
        });
        this.refreshLayout = LazyKt.lazy(new Function0<SmartRefreshLayout>() {
            @Nullable
            public final SmartRefreshLayout invoke() {
                return (SmartRefreshLayout) AppListActivity.this.findViewById(R.id.rl_status_refresh);
            }
        });
        this.recyclerView = LazyKt.lazy(new Function0<WrapRecyclerView>() {
            @Nullable
            public final WrapRecyclerView invoke() {
                return (WrapRecyclerView) AppListActivity.this.findViewById(R.id.rv_status_list);
            }
        });
    }
}
