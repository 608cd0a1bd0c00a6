package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.http.api.GroupMyGroupApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.LuckyGroupMy;
import com.telvoro.winery.ui.adapter.LuckyGroupGetAdapter;

import e.k.c.h_2;
import e.k.c.s.g_2;

import kotlin.LazyKt;
import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u0000 \u00142\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u000e\u001a\u00020\u000fH\u0014J\u000e\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00030\u0011H\u0016J\b\u0010\u0012\u001a\u00020\u0013H\u0014R\u001d\u0010\u0005\u001a\u0004\u0018\u00010\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\bR\u001d\u0010\u000b\u001a\u0004\u0018\u00010\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\r\u0010\n\u001a\u0004\b\f\u0010\b\u00a8\u0006\u0015"}, d2 = {"Lcom/telvoro/winery/ui/fragment/LuckyGroupGetFragment;", "Lcom/telvoro/winery/app/AppListFragment;", "Lcom/telvoro/winery/ui/adapter/LuckyGroupGetAdapter;", "Lcom/telvoro/winery/http/model/LuckyGroupMy;", "()V", "creditCoinView", "Landroid/widget/TextView;", "getCreditCoinView", "()Landroid/widget/TextView;", "creditCoinView$delegate", "Lkotlin/Lazy;", "timesView", "getTimesView", "timesView$delegate", "getLayoutId", "", "initAdapter", "Lcom/telvoro/winery/app/AppAdapter;", "initData", "", "Companion", "app_release"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class LuckyGroupGetFragment extends com.telvoro.winery.app.AppListFragment<com.telvoro.winery.ui.adapter.LuckyGroupGetAdapter, com.telvoro.winery.http.model.LuckyGroupMy> {
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy timesView$delegate;
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy creditCoinView$delegate;
    @org.jetbrains.annotations.NotNull()
    public static final com.telvoro.winery.ui.fragment.LuckyGroupGetFragment.Companion Companion = new com.telvoro.winery.ui.fragment.LuckyGroupGetFragment.Companion();
    
    public LuckyGroupGetFragment() {
        super();
        timesView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tv_times));
        creditCoinView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tv_credit_coin));
    }
    
    private final android.widget.TextView getTimesView() {
        return (TextView) timesView$delegate.getValue();
    }
    
    private final android.widget.TextView getCreditCoinView() {
        return (TextView) creditCoinView$delegate.getValue();
    }
    
    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.lucky_group_my_fragment;
    }
    
    @java.lang.Override()
    public void initData() {
        ((g_2) h_2.g(this).e(new GroupMyGroupApi(getPage(), getPageSize()))).G(new e.k.c.q.a<HttpData<LuckyGroupMy>>(this) {
            @Override
            public void I(@NotNull HttpData<LuckyGroupMy> data) {
                LuckyGroupMy my = data.getData();
                // The summary header is only filled on the first page
                if (LuckyGroupGetFragment.this.getPage() == 1) {
                    TextView timesView = LuckyGroupGetFragment.this.getTimesView();
                    if (timesView != null) {
                        LuckyGroupMy info = my == null ? null : my.getInfo();
                        timesView.setText(String.valueOf(info == null ? null : info.getTimes()));
                    }
                    TextView creditCoinView = LuckyGroupGetFragment.this.getCreditCoinView();
                    if (creditCoinView != null) {
                        LuckyGroupMy info = my == null ? null : my.getInfo();
                        creditCoinView.setText(String.valueOf(info == null ? null : info.getCreditCoin()));
                    }
                }
                LuckyGroupGetFragment.this.setPageCount(1);
                LuckyGroupGetFragment.this.setListData(my != null ? my.getList() : null, "");
            }
        });
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public com.telvoro.winery.app.AppAdapter<com.telvoro.winery.http.model.LuckyGroupMy> initAdapter() {
        Context context = requireContext();
        return new LuckyGroupGetAdapter(context);
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        @org.jetbrains.annotations.NotNull()
        public final com.telvoro.winery.ui.fragment.LuckyGroupGetFragment create() {
            return new LuckyGroupGetFragment();
        }
    }
}
