/*
 * Shows a paged list of the member's lucky-group entries under a header that gives times and
 * credit coin. initData requests the current page and size from the base list fragment. It fills
 * the two header views from the response's info object only for page 1, then passes the response's
 * list to setData. The header views are looked up lazily on first use, and Companion.create builds
 * new instances.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.http.api.GroupMyGroupApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.LuckyGroupMy;
import com.telvoro.winery.ui.adapter.LuckyGroupGetAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class LuckyGroupGetFragment extends com.telvoro.winery.app.AppListFragment<com.telvoro.winery.ui.adapter.LuckyGroupGetAdapter, com.telvoro.winery.http.model.LuckyGroupMy> {
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy timesView$delegate;
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy creditCoinView$delegate;
    /**
     * Static holder for the create factory.
     */
    @org.jetbrains.annotations.NotNull()
    public static final com.telvoro.winery.ui.fragment.LuckyGroupGetFragment.Companion Companion = new com.telvoro.winery.ui.fragment.LuckyGroupGetFragment.Companion();
    
    public LuckyGroupGetFragment() {
        super();
        // Each lookup is deferred until its getter is first called, and the Lazy caches the
        // result.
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
        // Page and size are read from the base fragment at the moment the request is built.
        EasyHttp.get(this).api(new GroupMyGroupApi(getPage(), getSize())).request(new HttpCallback<HttpData<LuckyGroupMy>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<LuckyGroupMy> data) {
                LuckyGroupMy my = data.getData();
                // The summary header is only filled on the first page
                if (LuckyGroupGetFragment.this.getPage() == 1) {
                    TextView timesView = LuckyGroupGetFragment.this.getTimesView();
                    if (timesView != null) {
                        // The header values come from the nested info object of the response, not
                        // from its top level.
                        LuckyGroupMy info = my == null ? null : my.getInfo();
                        timesView.setText(String.valueOf(info == null ? null : info.getTimes()));
                    }
                    TextView creditCoinView = LuckyGroupGetFragment.this.getCreditCoinView();
                    if (creditCoinView != null) {
                        LuckyGroupMy info = my == null ? null : my.getInfo();
                        creditCoinView.setText(String.valueOf(info == null ? null : info.getCreditCoin()));
                    }
                }
                // Runs for every page; a null response passes null to setData.
                LuckyGroupGetFragment.this.setData(my != null ? my.getList() : null, "");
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
        
        /**
         * Factory that returns a fresh fragment with no arguments set; each call creates a new
         * instance.
         */
        @org.jetbrains.annotations.NotNull()
        public final com.telvoro.winery.ui.fragment.LuckyGroupGetFragment create() {
            return new LuckyGroupGetFragment();
        }
    }
}
