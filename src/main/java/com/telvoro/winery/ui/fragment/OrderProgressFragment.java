package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.OrderProgressApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.shop.OrderProgress;
import com.telvoro.winery.ui.adapter.OrderProgressAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OrderProgressFragment extends AppListFragment<OrderProgressAdapter, OrderProgress> {
    @NotNull
    public static final OrderProgressFragment.Companion companion = new OrderProgressFragment.Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final String TYPE_KEY = "type";

    @Override
    public void initData() {
        OrderProgressApi api = new OrderProgressApi(this.getInt("type"), this.getPage(), this.getSize());
        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<List<OrderProgress>>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<List<OrderProgress>> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                List<OrderProgress> allData = data.getData();
                OrderProgressFragment.this.setData(allData, "");
            }
        });
    }

    @Override
    @NotNull
    public AppAdapter<OrderProgress> initAdapter() {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        return new OrderProgressAdapter(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final OrderProgressFragment newInstance(int type) {
            OrderProgressFragment fragment = new OrderProgressFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
