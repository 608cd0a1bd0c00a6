package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.RedPacketIncomeLogApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.redpacket.RedPacketLogBean;
import com.telvoro.winery.ui.adapter.RedPacketIncomeLogAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RedPacketIncomeDetailsFragment extends AppListFragment<RedPacketIncomeLogAdapter, RedPacketLogBean> {
    @NotNull
    public static final RedPacketIncomeDetailsFragment.Companion companion = new RedPacketIncomeDetailsFragment.Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final String TYPE_KEY = "type";

    @Override
    public void lazyLoad() {
        GetRequest request = EasyHttp.get(this);
        RedPacketIncomeLogApi api = new RedPacketIncomeLogApi();
        api.setType(this.getInt("type"));
        api.setPage(this.getPage());
        request.api(api).request(new HttpCallback<HttpData<List<RedPacketLogBean>>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<List<RedPacketLogBean>> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                List<RedPacketLogBean> allData = data.getData();
                RedPacketIncomeDetailsFragment.this.setData(allData, "");
            }
        });
    }

    @Override
    @NotNull
    public AppAdapter<RedPacketLogBean> initAdapter() {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        return new RedPacketIncomeLogAdapter(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final RedPacketIncomeDetailsFragment newInstance(int type) {
            RedPacketIncomeDetailsFragment fragment = new RedPacketIncomeDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
