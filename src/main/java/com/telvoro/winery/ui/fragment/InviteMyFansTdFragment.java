/*
 * Shows the member's fans as one sorted list with summary counts. The constructor sets up lazy
 * lookups for four counter views. initData fetches the fan page in a single request, hands the
 * totals to the hosting InviteMyFansActivity and stores both the page and its list. selectData
 * then tallies the counters, sorts the list in place with FansSortComparator and passes it to the
 * base list fragment. mData is kept so the activity's counts can be shown again whenever this tab
 * is unhidden.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.http.api.MeFansApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.member.FansBean;
import com.telvoro.winery.http.model.member.FansPageBean;
import com.telvoro.winery.ui.activity.InviteMyFansActivity;
import com.telvoro.winery.ui.adapter.InviteMyFansAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class InviteMyFansTdFragment extends com.telvoro.winery.app.AppListFragment<com.telvoro.winery.ui.adapter.InviteMyFansAdapter, com.telvoro.winery.http.model.member.FansBean> {
    /**
     * Holds the last response page; it stays null until the first successful request, and until
     * then the counts fall back to zero.
     */
    @org.jetbrains.annotations.Nullable()
    public com.telvoro.winery.http.model.member.FansPageBean mData;
    /**
     * Holds the list taken from mData; selectData sorts it in place and hands the same reference
     * to setData.
     */
    @org.jetbrains.annotations.Nullable()
    public java.util.List<com.telvoro.winery.http.model.member.FansBean> allData;
    public int sort;
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy allView$delegate;
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy activeView$delegate;
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy vipView$delegate;
    @org.jetbrains.annotations.NotNull()
    public final kotlin.Lazy signView$delegate;
    
    public InviteMyFansTdFragment() {
        super();
        // Each lookup runs on the first getter call and the Lazy then caches its result, so the
        // views are found only when first needed rather than in the constructor.
        allView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tv_td_all));
        activeView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tv_td_active));
        vipView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tv_td_vip));
        signView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tv_td_sign));
    }
    
    private final android.widget.TextView getAllView() {
        return (TextView) allView$delegate.getValue();
    }
    
    private final android.widget.TextView getActiveView() {
        return (TextView) activeView$delegate.getValue();
    }
    
    private final android.widget.TextView getVipView() {
        return (TextView) vipView$delegate.getValue();
    }
    
    private final android.widget.TextView getSignView() {
        return (TextView) signView$delegate.getValue();
    }
    
    @java.lang.Override()
    public int getLayoutId() {
        return R.layout.invite_my_fans_td_fragment;
    }
    
    @java.lang.Override()
    public void initData() {
        // MeFansApi is built with 0 and the base page number is not read here; selectData shows
        // the whole returned list as page 1.
        EasyHttp.get(this).api(new MeFansApi(0)).request(new HttpCallback<HttpData<FansPageBean>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<FansPageBean> data) {
                InviteMyFansTdFragment.this.mData = data.getData();
                InviteMyFansActivity activity = (InviteMyFansActivity) InviteMyFansTdFragment.this.getAttachActivity();
                if (activity != null) {
                    FansPageBean pageBean = InviteMyFansTdFragment.this.mData;
                    // A null page reports 0 for the total, direct and indirect counts.
                    activity.setFansCount(pageBean == null ? 0 : pageBean.getTotalCount(),
                            pageBean == null ? 0 : pageBean.getDirectCount(),
                            pageBean == null ? 0 : pageBean.getIndirectCount());
                }
                FansPageBean pageBean = InviteMyFansTdFragment.this.mData;
                InviteMyFansTdFragment.this.allData = pageBean == null ? null : pageBean.getList();
                // This call must come after allData is assigned, because selectData reads that
                // field.
                InviteMyFansTdFragment.this.selectData();
            }
        });
    }
    
    @java.lang.Override()
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refresh the counts shown by the activity when this tab becomes visible again
        if (!hidden) {
            InviteMyFansActivity activity = (InviteMyFansActivity) getAttachActivity();
            if (activity != null) {
                // Reuses the last stored page without refetching, so before the first response
                // this shows zeros.
                FansPageBean pageBean = this.mData;
                activity.setFansCount(pageBean == null ? 0 : pageBean.getTotalCount(),
                        pageBean == null ? 0 : pageBean.getDirectCount(),
                        pageBean == null ? 0 : pageBean.getIndirectCount());
            }
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public com.telvoro.winery.app.AppAdapter<com.telvoro.winery.http.model.member.FansBean> initAdapter() {
        Context context = requireContext();
        return new InviteMyFansAdapter(context);
    }
    
    // Counts VIP, active and signed fans, shows the totals, then sorts and displays the list
    private final void selectData() {
        List<FansBean> data = this.allData;
        if (data != null) {
            int vipCount = 0;
            int activeCount = 0;
            int signCount = 0;
            // A fan counts as active when isActive is 1, or failing that when isOrdered is 1; for
            // example, isActive 0 with isOrdered 1 counts, but both null does not. VIP needs isVip
            // to be exactly 1, and signed needs a signNum above 0.
            for (FansBean bean : data) {
                Integer isVip = bean.getIsVip();
                if (isVip != null && isVip.intValue() == 1) {
                    vipCount++;
                }
                Integer isActive = bean.getIsActive();
                if (isActive == null || isActive.intValue() != 1) {
                    Integer isOrdered = bean.getIsOrdered();
                    if (isOrdered != null && isOrdered.intValue() == 1) {
                        activeCount++;
                    }
                } else {
                    activeCount++;
                }
                Integer signNum = bean.getSignNum();
                if ((signNum == null ? 0 : signNum.intValue()) > 0) {
                    signCount++;
                }
            }
            TextView allView = getAllView();
            if (allView != null) {
                List<FansBean> current = this.allData;
                // The total shown is the local list size, not a count from the server.
                allView.setText(String.valueOf(current == null ? null : Integer.valueOf(current.size())));
            }
            TextView activeView = getActiveView();
            if (activeView != null) {
                activeView.setText(String.valueOf(activeCount));
            }
            TextView vipView = getVipView();
            if (vipView != null) {
                vipView.setText(String.valueOf(vipCount));
            }
            TextView signView = getSignView();
            if (signView != null) {
                signView.setText(String.valueOf(signCount));
            }
            List<FansBean> current = this.allData;
            if (current != null) {
                // Sorting happens after the counters are set, so it changes only the display
                // order, not the tallies.
                CollectionsKt.sortWith(current, new FansSortComparator());
            }
        }
        // Runs even when allData is null, so the list is reset to page 1 and set from whatever
        // allData holds.
        setPage(1);
        setData(this.allData, "");
    }
}
