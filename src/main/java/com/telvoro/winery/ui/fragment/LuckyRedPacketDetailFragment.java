/*
 * Lists red-packet pool log entries of one type, paging through RedPacketPoolLogApi and showing
 * rows with MineLuckyRedPacketDetailAdapter. Loading happens in lazyLoad, while init is overridden
 * with no work. The type comes from the Bundle that Factory.newInstance sets.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.RedPacketPoolLogApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.member.RedPacketPool;
import com.telvoro.winery.ui.adapter.MineLuckyRedPacketDetailAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LuckyRedPacketDetailFragment extends AppListFragment<MineLuckyRedPacketDetailAdapter, RedPacketPool> {
    @NotNull
    public static final String typeKey = "type";
    @NotNull
    public static final LuckyRedPacketDetailFragment.Factory factory = new LuckyRedPacketDetailFragment.Factory();

    @Override
    public void lazyLoad() {
        GetRequest request = EasyHttp.get(this);
        RedPacketPoolLogApi api = new RedPacketPoolLogApi();
        // Only the page number and the "type" argument are set on the request; no page size is
        // passed.
        api.setPage(getPage());
        api.setType(getInt("type"));
        request.api(api).request(new HttpCallback<HttpData<List<RedPacketPool>>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<List<RedPacketPool>> data) {
                // The body's list goes to the base list as it is, null included, with an empty
                // string as the second argument.
                LuckyRedPacketDetailFragment.this.setData(data.getData(), "");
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
        return new MineLuckyRedPacketDetailAdapter(context);
    }

    public static final class Factory {
        @NotNull
        public final LuckyRedPacketDetailFragment newInstance(int type) {
            LuckyRedPacketDetailFragment fragment = new LuckyRedPacketDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Factory() {
        }
    }
}
