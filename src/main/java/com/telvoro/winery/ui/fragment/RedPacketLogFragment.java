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

import e.k.c.h_2;
import e.k.c.s.g_2;
import e.k.c.s.i_2;

import g.c3.w.k0;
import g.c3.w.w;
import g.h0;

import java.util.List;

import k.d.a.e_2;

@h0(
        d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \n2\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u0001:\u0001\nB\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\u0010\u0010\u0007\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00030\bH\u0016J\b\u0010\t\u001a\u00020\u0006H\u0016\u00a8\u0006\u000b"},
        d2 = {"Lcom/telvoro/winery/ui/fragment/RedPacketLogFragment;", "Lcom/telvoro/winery/app/AppListFragment;", "Lcom/telvoro/winery/ui/adapter/RedPacketLogAdapter;", "Lcom/telvoro/winery/http/model/redpacket/RedPacketLogBean;", "()V", "init", "", "initAdapter", "Lcom/telvoro/winery/app/AppAdapter;", "lazyLoad", "Companion", "app_release"},
        k = 1,
        mv = {1, 5, 1},
        xi = 48
)
public final class RedPacketLogFragment extends AppListFragment<RedPacketLogAdapter, RedPacketLogBean> {
    @e_2
    public static final RedPacketLogFragment.Companion companion = new RedPacketLogFragment.Companion((w) null);
    @e_2
    public static final String TYPE_KEY = "type";
    @e_2
    public static final String STATUS_KEY = "status";

    @Override
    public void lazyLoad() {
        i_2 request = h_2.g(this);
        RedPacketLogApi api = new RedPacketLogApi();
        api.setType(this.getInt("type"));
        api.setPage(this.getPage());
        g_2 getRequest = (g_2) request.e(api);
        getRequest.G(new e.k.c.q.a<HttpData<List<RedPacketLogBean>>>(this) {
            @Override
            public void I(@e_2 HttpData<List<RedPacketLogBean>> data) {
                k0.p(data, "data");
                List<RedPacketLogBean> allData = data.getData();
                RedPacketLogFragment.this.setData(allData, "");
            }
        });
    }

    @Override
    public void init() {
        SmartRefreshLayout refreshLayout = this.getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.F(false);
        }

        if (this.getInt("status") == 1) {
            this.lazyLoad();
        }

    }

    @Override
    @e_2
    public AppAdapter<RedPacketLogBean> initAdapter() {
        Context context = this.requireContext();
        k0.o(context, "requireContext()");
        return new RedPacketLogAdapter(context, this.getInt("status"));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(w marker) {
            this();
        }

        public static RedPacketLogFragment newInstance$default(RedPacketLogFragment.Companion companion, int type, int status, int mask, Object marker) {
            if ((mask & 2) != 0) {
                status = 0;
            }

            return companion.newInstance(type, status);
        }

        @e_2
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
