package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.CenterContributeLogApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.member.Contribute;
import com.telvoro.winery.ui.adapter.MineContributionRecordAdapter;

import e.k.c.h_2;
import e.k.c.s.g_2;
import e.k.c.s.i_2;

import g.c3.w.k0;
import g.c3.w.w;
import g.h0;

import java.util.List;

import k.d.a.e_2;

@h0(
        d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \t2\u0010\u0012\u0004\u0012\u00020\u0002\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00030\u0006H\u0016J\b\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\n"},
        d2 = {"Lcom/telvoro/winery/ui/fragment/MineContributionRecordFragment;", "Lcom/telvoro/winery/app/AppListFragment;", "Lcom/telvoro/winery/ui/adapter/MineContributionRecordAdapter;", "Lcom/telvoro/winery/http/model/member/Contribute;", "()V", "initAdapter", "Lcom/telvoro/winery/app/AppAdapter;", "lazyLoad", "", "Companion", "app_release"},
        k = 1,
        mv = {1, 5, 1},
        xi = 48
)
public final class MineContributionRecordFragment extends AppListFragment<MineContributionRecordAdapter, Contribute> {
    @e_2
    public static final MineContributionRecordFragment.Companion companion = new MineContributionRecordFragment.Companion((w) null);
    @e_2
    public static final String TYPE_KEY = "type";

    @Override
    public void lazyLoad() {
        i_2 request = h_2.g(this);
        CenterContributeLogApi api = new CenterContributeLogApi();
        api.setType(this.getInt("type"));
        api.setPage(this.getPage());
        g_2 getRequest = (g_2) request.e(api);
        getRequest.G(new e.k.c.q.a<HttpData<List<Contribute>>>(this) {
            @Override
            public void I(@e_2 HttpData<List<Contribute>> data) {
                k0.p(data, "data");
                List<Contribute> allData = data.getData();
                MineContributionRecordFragment.this.setData(allData, "");
            }
        });
    }

    @Override
    @e_2
    public AppAdapter<Contribute> initAdapter() {
        Context context = this.requireContext();
        k0.o(context, "requireContext()");
        return new MineContributionRecordAdapter(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(w marker) {
            this();
        }

        @e_2
        public final MineContributionRecordFragment newInstance(int type) {
            MineContributionRecordFragment fragment = new MineContributionRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
