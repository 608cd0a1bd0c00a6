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

import e.k.c.h_2;
import e.k.c.s.g_2;

import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

@Metadata(d1 = {"\u0000J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010!\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u001a\u001a\u00020\u0016H\u0014J\u000e\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u00030\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u001eH\u0014J\u0010\u0010\u001f\u001a\u00020\u001e2\u0006\u0010 \u001a\u00020!H\u0016J\b\u0010\"\u001a\u00020\u001eH\u0002R\u001d\u0010\u0005\u001a\u0004\u0018\u00010\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\bR\u0016\u0010\u000b\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u001d\u0010\r\u001a\u0004\u0018\u00010\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\n\u001a\u0004\b\u000e\u0010\bR\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u001d\u0010\u0012\u001a\u0004\u0018\u00010\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0014\u0010\n\u001a\u0004\b\u0013\u0010\bR\u000e\u0010\u0015\u001a\u00020\u0016X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u001d\u0010\u0017\u001a\u0004\u0018\u00010\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0019\u0010\n\u001a\u0004\b\u0018\u0010\b\u00a8\u0006#"}, d2 = {"Lcom/telvoro/winery/ui/fragment/InviteMyFansTdFragment;", "Lcom/telvoro/winery/app/AppListFragment;", "Lcom/telvoro/winery/ui/adapter/InviteMyFansAdapter;", "Lcom/telvoro/winery/http/model/member/FansBean;", "()V", "activeView", "Landroid/widget/TextView;", "getActiveView", "()Landroid/widget/TextView;", "activeView$delegate", "Lkotlin/Lazy;", "allData", "", "allView", "getAllView", "allView$delegate", "mData", "Lcom/telvoro/winery/http/model/member/FansPageBean;", "signView", "getSignView", "signView$delegate", "sort", "", "vipView", "getVipView", "vipView$delegate", "getLayoutId", "initAdapter", "Lcom/telvoro/winery/app/AppAdapter;", "initData", "", "onHiddenChanged", "hidden", "", "selectData", "app_release"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class InviteMyFansTdFragment extends com.telvoro.winery.app.AppListFragment<com.telvoro.winery.ui.adapter.InviteMyFansAdapter, com.telvoro.winery.http.model.member.FansBean> {
    @org.jetbrains.annotations.Nullable()
    public com.telvoro.winery.http.model.member.FansPageBean mData;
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
        ((g_2) h_2.g(this).e(new MeFansApi(0))).G(new e.k.c.q.a<HttpData<FansPageBean>>(this) {
            @Override
            public void I(@NotNull HttpData<FansPageBean> data) {
                InviteMyFansTdFragment.this.mData = data.getData();
                InviteMyFansActivity activity = (InviteMyFansActivity) InviteMyFansTdFragment.this.getAttachActivity();
                if (activity != null) {
                    FansPageBean pageBean = InviteMyFansTdFragment.this.mData;
                    activity.setFansCount(pageBean == null ? 0 : pageBean.getTotalCount(),
                            pageBean == null ? 0 : pageBean.getDirectCount(),
                            pageBean == null ? 0 : pageBean.getIndirectCount());
                }
                FansPageBean pageBean = InviteMyFansTdFragment.this.mData;
                InviteMyFansTdFragment.this.allData = pageBean == null ? null : pageBean.getList();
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
                CollectionsKt.sortWith(current, new FansSortComparator());
            }
        }
        setPageCount(1);
        setListData(this.allData, "");
    }
}
