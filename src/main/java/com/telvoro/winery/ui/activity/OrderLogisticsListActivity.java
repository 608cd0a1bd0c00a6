/*
 * Shows the logistics records of an order as a single list and opens tracking details for a tapped
 * record. Companion.start stores an order data string under EXTRA_ORDER_DATA. initData reads it
 * back into OrderLogisticsListSkuApi and hands the returned list to the list base class through
 * setData. init sets the title and turns off pull-to-refresh and load-more, so the list holds only
 * what that one request returns.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telvoro.winery.aop.Log;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListActivity;
import com.telvoro.winery.http.api.OrderLogisticsListSkuApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.shop.LogisticInfo;
import com.telvoro.winery.ui.adapter.OrderLogisticsListAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderLogisticsListActivity extends AppListActivity<OrderLogisticsListAdapter, LogisticInfo> {

    @NotNull
    public static final String EXTRA_ORDER_DATA = "orderData";

    @NotNull
    public static final Companion companion = new Companion();

    @Override
    public void initData() {
        OrderLogisticsListSkuApi api = new OrderLogisticsListSkuApi();
        // The string is sent exactly as the caller put it in the intent.
        api.setOrderData(getString(EXTRA_ORDER_DATA));
        EasyHttp.get(this).api(api).request(new HttpCallback<HttpData<List<LogisticInfo>>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<List<LogisticInfo>> data) {
                OrderLogisticsListActivity.this.setData(data.getData(), "");
            }
        });
    }

    @NotNull
    @Override
    public AppAdapter<LogisticInfo> initAdapter() {
        return new OrderLogisticsListAdapter(this);
    }

    @Override
    public void init() {
        setTitle("查看物流");
        SmartRefreshLayout smartRefreshLayout = getRefreshLayout();
        if (smartRefreshLayout != null) {
            // With both gestures off, nothing triggers another request after the one in initData.
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }


    @Override
    public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View itemView, int position) {
        AppAdapter<LogisticInfo> adapter = getAdapter();
        // Each lookup is null-guarded, so a missing adapter or item sends null order and sku ids
        // instead of throwing.
        LogisticInfo item = adapter == null ? null : adapter.getItem(position);
        String orderId = item == null ? null : item.getOrder_id();
        // The detail screen receives this record's order id and sku id, with the activity as its
        // context.
        OrderLogisticsActivity.Companion.start(this, orderId, item != null ? item.getSku_id() : null);
    }

    public static final class Companion {
        @Log
        public final void start(@NotNull Context context, @Nullable String data) {
            Intent intent = new Intent(context, OrderLogisticsListActivity.class);
            intent.putExtra(EXTRA_ORDER_DATA, data);
            // a new task is needed when not started from an activity
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // There is no separate createIntent here, so the intent is built and launched in one
            // step.
            context.startActivity(intent);
        }
    }
}
