/*
 * Shows a vertical list of description content: either the URL strings passed in or, for a numeric
 * type, a fixed drawable resource. Companion builds the launch intent with EXTRA_URLS or
 * EXTRA_TYPE, adding NEW_TASK when the caller is not an Activity. initData attaches a linear
 * layout manager and the adapter, both created lazily on first use. It then fills the adapter from
 * the URL list, or from the type when no URLs were given.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.winery.R;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.ui.adapter.DescriptionAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 *    desc   : 文档说明页
 */
public final class DescriptionActivity extends AppActivity {

    public static final class Companion {
        public Companion() {
        }

        public final void startActivity(Context context, int type) {
            Intent intent = new Intent(context, DescriptionActivity.class);
            intent.putExtra(EXTRA_TYPE, type);
            // Starting an activity from a non-Activity context such as the application requires
            // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public final void startWithUrl(Context context, String url) {
            // A null or empty URL is dropped and nothing is started. Otherwise it is wrapped in a
            // one-element list, for example "a" becomes ["a"].
            if (!TextUtils.isEmpty(url)) {
                Intrinsics.checkNotNull(url);
                startWithUrls(context, CollectionsKt.arrayListOf(url));
            }
        }

        public final void startWithUrls(Context context, ArrayList<String> urls) {
            Intent intent = new Intent(context, DescriptionActivity.class);
            intent.putStringArrayListExtra(EXTRA_URLS, urls);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_URLS = "urls";
    @NotNull
    public static final Companion companion = new Companion();
    @NotNull
    public final Lazy recyclerViewLazy = LazyKt.lazy(() -> (RecyclerView) findViewById(R.id.mRecyclerView));
    @NotNull
    public final Lazy adapterLazy = LazyKt.lazy(() -> new DescriptionAdapter(DescriptionActivity.this));

    @Override
    public int getLayoutId() {
        return R.layout.description_activity;
    }

    @Override
    public void initData() {
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        RecyclerView recyclerView2 = getRecyclerView();
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(getAdapter());
        }
        final List<Object> datas = new ArrayList<>();
        // A non-empty URL list takes priority over EXTRA_TYPE, and this branch returns early so
        // the type is never read.
        if (getStringArrayList(EXTRA_URLS) != null && !getStringArrayList(EXTRA_URLS).isEmpty()) {
            datas.addAll(CollectionsKt.toList(getStringArrayList(EXTRA_URLS)));
            AppAdapter appAdapter = getAdapter();
            if (appAdapter != null) {
                appAdapter.setData(datas);
            }
            // The same list is handed to the adapter a second time, 300 ms later, through
            // updateAdapterData.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAdapterData(DescriptionActivity.this, datas);
                }
            }, 300);
            return;
        }
        // Without URLs, type defaults to 0. Only type 4 adds content (one drawable id plus the
        // page title), so any other value leaves the list empty.
        final int type = getInt(EXTRA_TYPE, 0);
        if (type == 4) {
            datas.add(Integer.valueOf(R.drawable.desc_rule4));
            setTitle("大酒商规则详情");
        }
        AppAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setData(datas);
        }
    }

    @Override
    public void initView() {

    }

    private final DescriptionAdapter getAdapter() {
        return (DescriptionAdapter) adapterLazy.getValue();
    }

    private final RecyclerView getRecyclerView() {
        return (RecyclerView) recyclerViewLazy.getValue();
    }

    /**
     * Static helper that takes the activity explicitly and is called from the delayed Runnable. It
     * checks both arguments are non-null, then passes the list to the adapter's setData.
     */
    public static void updateAdapterData(DescriptionActivity this$0, List datas) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(datas, "$datas");
        AppAdapter adapter = this$0.getAdapter();
        if (adapter != null) {
            adapter.setData(datas);
        }
    }
}
