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
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        mv = {1, 5, 1},
        k = 1,
        xi = 48,
        d1 = "\0|\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010!\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\r\n\0\b&\u0018\0*\u000e\b\0\u0010\u0001*\b\u0012\u0004\u0012\u0002H\u00030\u0002*\u0004\b\u0001\u0010\u00032\u00020\u00042\u00020\u00052\u00020\u00062\u00020\u0007B\u0005\u00a2\u0006\u0002\u0010\bJ\b\u0010'\u001a\u00020\u0015H\u0014J\n\u0010(\u001a\u0004\u0018\u00010\u000fH\u0016J\b\u0010)\u001a\u00020*H\u0014J\u000e\u0010+\u001a\b\u0012\u0004\u0012\u00028\u00010\u0002H&J\b\u0010,\u001a\u00020*H\u0014J\b\u0010-\u001a\u00020*H\u0014J\u0014\u0010.\u001a\u00020*2\n\u0010/\u001a\u000600j\u0002`1H\u0016J$\u00102\u001a\u00020*2\b\u0010\u001a\u001a\u0004\u0018\u0001032\b\u00104\u001a\u0004\u0018\u0001052\u0006\u00106\u001a\u00020\u0015H\u0016J\u0010\u00107\u001a\u00020*2\u0006\u0010\u001f\u001a\u000208H\u0016J\u0010\u00109\u001a\u00020*2\u0006\u0010\u001f\u001a\u000208H\u0016J\u0006\u0010:\u001a\u00020*J \u0010;\u001a\u00020*2\u000e\u0010<\u001a\n\u0012\u0004\u0012\u00028\u0001\u0018\u00010=2\b\u0010>\u001a\u0004\u0018\u00010?J\u0012\u0010@\u001a\u00020*2\b\u0010A\u001a\u0004\u0018\u00010BH\u0016R\"\u0010\t\u001a\n\u0012\u0004\u0012\u00028\u0001\u0018\u00010\u0002X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001d\u0010\u000e\u001a\u0004\u0018\u00010\u000f8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\u0013\u001a\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0014\u001a\u00020\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001d\u0010\u001a\u001a\u0004\u0018\u00010\u001b8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001e\u0010\u0013\u001a\u0004\b\u001c\u0010\u001dR\u001d\u0010\u001f\u001a\u0004\u0018\u00010 8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b#\u0010\u0013\u001a\u0004\b!\u0010\"R\u001a\u0010$\u001a\u00020\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b%\u0010\u0017\"\u0004\b&\u0010\u0019\u00a8\u0006C",
        d2 = {"Lcom/telvoro/winery/app/AppListActivity;", "Adapter", "Lcom/telvoro/winery/app/AppAdapter;", "D", "Lcom/telvoro/winery/app/AppActivity;", "Lcom/telvoro/winery/action/StatusAction;", "Lcom/scwang/smart/refresh/layout/listener/OnRefreshLoadMoreListener;", "Lcom/telvoro/base/BaseAdapter$OnItemClickListener;", "()V", "adapter", "getAdapter", "()Lcom/telvoro/winery/app/AppAdapter;", "setAdapter", "(Lcom/telvoro/winery/app/AppAdapter;)V", "hintLayout", "Lcom/telvoro/winery/widget/StatusLayout;", "getHintLayout", "()Lcom/telvoro/winery/widget/StatusLayout;", "hintLayout$delegate", "Lkotlin/Lazy;", "page", "", "getPage", "()I", "setPage", "(I)V", "recyclerView", "Lcom/telvoro/widget/layout/WrapRecyclerView;", "getRecyclerView", "()Lcom/telvoro/widget/layout/WrapRecyclerView;", "recyclerView$delegate", "refreshLayout", "Lcom/scwang/smart/refresh/layout/SmartRefreshLayout;", "getRefreshLayout", "()Lcom/scwang/smart/refresh/layout/SmartRefreshLayout;", "refreshLayout$delegate", "size", "getSize", "setSize", "getLayoutId", "getStatusLayout", "init", "", "initAdapter", "initData", "initView", "onFail", "e", "Ljava/lang/Exception;", "Lkotlin/Exception;", "onItemClick", "Landroidx/recyclerview/widget/RecyclerView;", "itemView", "Landroid/view/View;", "position", "onLoadMore", "Lcom/scwang/smart/refresh/layout/api/RefreshLayout;", "onRefresh", "refreshData", "setData", "data", "", "emptyStr", "", "showError", "msg", "", "app_release"}
)
public abstract class AppListActivity<Adapter extends AppAdapter<D>, D> extends AppActivity implements
        StatusAction, com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @Nullable
    public AppAdapter<D> adapter;
    @NotNull
    public final Lazy hintLayout$delegate;
    @NotNull
    public final Lazy refreshLayout$delegate;
    @NotNull
    public final Lazy recyclerView$delegate;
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
        return (StatusLayout) this.hintLayout$delegate.getValue();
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
        return (WrapRecyclerView) this.recyclerView$delegate.getValue();
    }

    @Nullable
    public final SmartRefreshLayout getRefreshLayout() {
        return (SmartRefreshLayout) this.refreshLayout$delegate.getValue();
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

        BaseAdapter baseAdapter = this.adapter;
        if (baseAdapter != null) {
            baseAdapter.setOnItemClickListener(this);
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

        StatusAction.DefaultImpls.showAnimation$default(this, 0, 1, null);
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
            refreshLayout.M();
        }
        SmartRefreshLayout loadMoreLayout = this.getRefreshLayout();
        if (loadMoreLayout != null) {
            loadMoreLayout.h();
        }

        this.showErrorLayout(errorMsg, new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(@NotNull StatusLayout layout) {
                Intrinsics.checkNotNullParameter(layout, "layout");
                StatusAction.DefaultImpls.showAnimation$default(AppListActivity.this, 0, 1, null);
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
    public void showAnimation(@RawRes int animRawId) {
        StatusAction.DefaultImpls.showAnimation(this, animRawId);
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
                    emptyRefreshLayout.M();
                }

                this.showEmpty(emptyStr);
                return;
            }

            Intrinsics.checkNotNull(data != null ? data.size() : null);
            if (data.size() < this.size) {
                SmartRefreshLayout lastRefreshLayout = this.getRefreshLayout();
                if (lastRefreshLayout == null) {
                    return;
                }
                lastRefreshLayout.L();
                return;
            }

            SmartRefreshLayout refreshLayout = this.getRefreshLayout();
            if (refreshLayout != null) {
                refreshLayout.b(false);
            }

            SmartRefreshLayout finishedRefreshLayout = this.getRefreshLayout();
            if (finishedRefreshLayout != null) {
                finishedRefreshLayout.M();
            }
        } else {
            AppAdapter<D> appendedAdapter = this.adapter;
            if (appendedAdapter != null) {
                appendedAdapter.addData(data);
            }

            Intrinsics.checkNotNull(data != null ? data.size() : null);
            if (data.size() < this.size) {
                SmartRefreshLayout lastLoadMoreLayout = this.getRefreshLayout();
                if (lastLoadMoreLayout == null) {
                    return;
                }
                lastLoadMoreLayout.z();
                return;
            }

            SmartRefreshLayout loadMoreLayout = this.getRefreshLayout();
            if (loadMoreLayout != null) {
                loadMoreLayout.h();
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
        this.hintLayout$delegate = LazyKt.lazy(new Function0<StatusLayout>() {
            @Nullable
            public final StatusLayout invoke() {
                return (StatusLayout) AppListActivity.this.findViewById(R.id.hl_status_hint);
            }
        });
        this.refreshLayout$delegate = LazyKt.lazy(new Function0<SmartRefreshLayout>() {
            @Nullable
            public final SmartRefreshLayout invoke() {
                return (SmartRefreshLayout) AppListActivity.this.findViewById(R.id.rl_status_refresh);
            }
        });
        this.recyclerView$delegate = LazyKt.lazy(new Function0<WrapRecyclerView>() {
            @Nullable
            public final WrapRecyclerView invoke() {
                return (WrapRecyclerView) AppListActivity.this.findViewById(R.id.rv_status_list);
            }
        });
    }
}
