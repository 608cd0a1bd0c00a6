/*
 * Lists red-packet pool reward entries of one type, paging through RedPacketPoolRewardListApi and
 * showing rows with MineLuckyRedPacketAdapter. Loading happens in lazyLoad, while init is
 * overridden with no work. The type comes from the Bundle that Factory.newInstance sets.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.RedPacketPoolRewardListApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.member.RedPacketPool;
import com.telvoro.winery.ui.adapter.MineLuckyRedPacketAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LuckyRedPacketFragment extends AppListFragment<MineLuckyRedPacketAdapter, RedPacketPool> {
    @NotNull
    public static final String typeKey = "type";
    @NotNull
    public static final LuckyRedPacketFragment.Factory factory = new LuckyRedPacketFragment.Factory();

    @Override
    public void lazyLoad() {
        GetRequest request = EasyHttp.get(this);
        RedPacketPoolRewardListApi api = new RedPacketPoolRewardListApi();
        // Only the page number and the "type" argument go into the request; no page size is set.
        api.setPage(getPage());
        api.setType(getInt("type"));
        request.api(api).request(new HttpCallback<HttpData<List<RedPacketPool>>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<List<RedPacketPool>> data) {
                // The body's list is handed to the base list as it is, null included, with an
                // empty string as the second argument.
                LuckyRedPacketFragment.this.setData(data.getData(), "");
            }
        });
    }

    @Override
    public void init() {
    }

    @Override
    @NotNull
    public AppAdapter<RedPacketPool> initAdapter() {
        Context context = this.requireContext();
        return new MineLuckyRedPacketAdapter(context);
    }

    public static final class Factory {
        @NotNull
        public final LuckyRedPacketFragment newInstance(int type) {
            LuckyRedPacketFragment fragment = new LuckyRedPacketFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Factory() {
        }
    }
}
