package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.CenterContributeLogApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.member.Contribute;
import com.telvoro.winery.ui.adapter.MineContributionRecordAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MineContributionRecordFragment extends AppListFragment<MineContributionRecordAdapter, Contribute> {
    @NotNull
    public static final MineContributionRecordFragment.Companion companion = new MineContributionRecordFragment.Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final String TYPE_KEY = "type";

    @Override
    public void lazyLoad() {
        GetRequest request = EasyHttp.get(this);
        CenterContributeLogApi api = new CenterContributeLogApi();
        api.setType(this.getInt("type"));
        api.setPage(this.getPage());
        request.api(api).request(new HttpCallback<HttpData<List<Contribute>>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<List<Contribute>> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                List<Contribute> allData = data.getData();
                MineContributionRecordFragment.this.setData(allData, "");
            }
        });
    }

    @Override
    @NotNull
    public AppAdapter<Contribute> initAdapter() {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        return new MineContributionRecordAdapter(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final MineContributionRecordFragment newInstance(int type) {
            MineContributionRecordFragment fragment = new MineContributionRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
