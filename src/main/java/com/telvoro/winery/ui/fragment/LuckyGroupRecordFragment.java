/*
 * Shows a summary with three counters above a tab strip and pager of four
 * LuckyGroupRecordListFragment pages, types 0 to 3, each titled from mTitles in the same order.
 * The views are found lazily through findViewById when first read. initView builds the pages and
 * binds the tabs to the pager. The child lists later call setData here with the summary from their
 * first-page responses. initData also sends a task-list request through EasyHttp.
 */
package com.telvoro.winery.ui.fragment;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvoro.base.FragmentPagerAdapter;
import com.telvoro.winery.R;
import com.telvoro.winery.app.AppFragment;
import com.telvoro.winery.http.api.TaskListApi;
import com.telvoro.winery.http.model.HttpListData;
import com.telvoro.winery.http.model.LuckyGroupMy;
import com.telvoro.winery.http.model.TaskBean;
import com.telvoro.winery.ui.activity.LuckyGroupMyActivity;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LuckyGroupRecordFragment extends AppFragment<LuckyGroupMyActivity> {
    /**
     * Shared factory; its newInstance takes no arguments because this fragment reads nothing from
     * a Bundle.
     */
    @NotNull
    public static final LuckyGroupRecordFragment.Factory factory = new LuckyGroupRecordFragment.Factory();
    /**
     * Each view delegate runs its findViewById once, on the first getValue, and keeps that result,
     * null included, for the fragment's life, so the getters must only be read once the layout
     * exists.
     */
    @NotNull
    private final Lazy timesView$delegate;
    @NotNull
    private final Lazy useView$delegate;
    @NotNull
    private final Lazy creditCoinView$delegate;
    @NotNull
    private final Lazy tabView$delegate;
    @NotNull
    private final Lazy viewPager$delegate;
    /**
     * Tab titles matched by index to the page types 0 to 3 added in initView; the tab strip
     * expects one title per page, so the two lists must stay the same length and order.
     */
    @NotNull
    private final String[] mTitles;
    @Nullable
    private FragmentPagerAdapter<AppFragment<?>> pagerAdapter;

    private final TextView getTimesView() {
        return (TextView) this.timesView$delegate.getValue();
    }

    private final TextView getUseView() {
        return (TextView) this.useView$delegate.getValue();
    }

    private final TextView getCreditCoinView() {
        return (TextView) this.creditCoinView$delegate.getValue();
    }

    private final SlidingTabLayout getTabView() {
        return (SlidingTabLayout) this.tabView$delegate.getValue();
    }

    private final ViewPager getViewPager() {
        return (ViewPager) this.viewPager$delegate.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.lucky_group_record_fragment;
    }

    @Override
    public void initView() {
        // Page i is built with type i, so the n-th title labels the list of type n; moving a call
        // here without moving its title mislabels a tab.
        FragmentPagerAdapter<AppFragment<?>> adapter = new FragmentPagerAdapter<>(this);
        adapter.addFragment(LuckyGroupRecordListFragment.factory.newInstance(0));
        adapter.addFragment(LuckyGroupRecordListFragment.factory.newInstance(1));
        adapter.addFragment(LuckyGroupRecordListFragment.factory.newInstance(2));
        adapter.addFragment(LuckyGroupRecordListFragment.factory.newInstance(3));
        // The adapter is set before the tab strip is bound, because setViewPager takes its page
        // count from the pager's adapter.
        ViewPager viewPager = this.getViewPager();
        if(viewPager != null) {
            viewPager.setAdapter(adapter);
        }

        this.pagerAdapter = adapter;
        SlidingTabLayout tabLayout = this.getTabView();
        if(tabLayout != null) {
            tabLayout.setViewPager(this.getViewPager(), this.mTitles);
        }

    }

    @Override
    public void initData() {
        EasyHttp.get(this).api(new TaskListApi()).request(new HttpCallback<HttpListData<TaskBean>>(this) {
            @Override
            public void onSucceed(@NotNull HttpListData<TaskBean> data) {
                // The task list result is not used here.
            }
        });
    }

    /**
     * Called by a child list with the response summary, or with null when that response had no
     * body. Each count is boxed to Integer, so null data makes String.valueOf see a null object
     * and each view shows the text "null" instead of a number.
     */
    public final void setData(@Nullable LuckyGroupMy data) {
        TextView view = this.getTimesView();
        if(view != null) {
            view.setText(String.valueOf(data != null?Integer.valueOf(data.getTimes()):null));
        }

        view = this.getUseView();
        if(view != null) {
            view.setText(String.valueOf(data != null?Integer.valueOf(data.getUse()):null));
        }

        view = this.getCreditCoinView();
        if(view != null) {
            view.setText(String.valueOf(data != null?Integer.valueOf(data.getCreditCoin()):null));
        }

    }

    public LuckyGroupRecordFragment() {
        // Each lambda only runs on first access, so creating the fragment does no view lookups;
        // the ids must exist in lucky_group_record_fragment for the getters to return views.
        this.timesView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override
            @Nullable
            public final TextView invoke() {
                return (TextView)LuckyGroupRecordFragment.this.findViewById(R.id.tv_times);
            }
        });
        this.useView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override
            @Nullable
            public final TextView invoke() {
                return (TextView)LuckyGroupRecordFragment.this.findViewById(R.id.tv_use);
            }
        });
        this.creditCoinView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override
            @Nullable
            public final TextView invoke() {
                return (TextView)LuckyGroupRecordFragment.this.findViewById(R.id.tv_credit_coin);
            }
        });
        this.tabView$delegate = LazyKt.lazy(new Function0<SlidingTabLayout>() {
            @Override
            @Nullable
            public final SlidingTabLayout invoke() {
                return (SlidingTabLayout)LuckyGroupRecordFragment.this.findViewById(R.id.tl_tab);
            }
        });
        this.viewPager$delegate = LazyKt.lazy(new Function0<ViewPager>() {
            @Override
            @Nullable
            public final ViewPager invoke() {
                return (ViewPager)LuckyGroupRecordFragment.this.findViewById(R.id.mViewPager);
            }
        });
        this.mTitles = new String[]{"全部", "待开始", "已抢到", "未抢到"};
    }

    /**
     * Plain constructor wrapper, used through the static factory field.
     */
    public static final class Factory {
        @NotNull
        public final LuckyGroupRecordFragment newInstance() {
            return new LuckyGroupRecordFragment();
        }

        public Factory() {
        }
    }
}
