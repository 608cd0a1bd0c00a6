package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.RedPacketLogApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.redpacket.RedPacketLogBean;
import com.telvoro.winery.ui.adapter.RedPacketLogAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RedPacketLogFragment extends AppListFragment<RedPacketLogAdapter, RedPacketLogBean> {
    @NotNull
    public static final RedPacketLogFragment.Companion companion = new RedPacketLogFragment.Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final String TYPE_KEY = "type";
    @NotNull
    public static final String STATUS_KEY = "status";

    @Override
    public void lazyLoad() {
        GetRequest request = EasyHttp.get(this);
        RedPacketLogApi api = new RedPacketLogApi();
        api.setType(this.getInt("type"));
        api.setPage(this.getPage());
        request.api(api).request(new HttpCallback<HttpData<List<RedPacketLogBean>>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<List<RedPacketLogBean>> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                List<RedPacketLogBean> allData = data.getData();
                RedPacketLogFragment.this.setData(allData, "");
            }
        });
    }

    @Override
    public void init() {
        SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }

        if (this.getInt("status") == 1) {
            this.lazyLoad();
        }

    }

    @Override
    @NotNull
    public AppAdapter<RedPacketLogBean> initAdapter() {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        return new RedPacketLogAdapter(context, this.getInt("status"));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static RedPacketLogFragment newInstance$default(RedPacketLogFragment.Companion companion, int type, int status, int mask, Object marker) {
            if ((mask & 2) != 0) {
                status = 0;
            }

            return companion.newInstance(type, status);
        }

        @NotNull
        public final RedPacketLogFragment newInstance(int type, int status) {
            RedPacketLogFragment fragment = new RedPacketLogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putInt("status", status);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
