/*
 * Shows the user's orders as five swipeable pages of OrderProgressFragment, with a sliding tab
 * strip above a ViewPager. Both views are looked up lazily on first use. initView binds the tab
 * strip to the pager with the titles and fragments lists, then picks the starting page from the
 * integer extra stored under EXTRA_TYPE. Callers build the launch intent through Companion, which
 * puts that extra and adds a new-task flag when the context is not an activity.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvoro.winery.R;
import com.telvoro.winery.aop.Log;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.ui.fragment.OrderProgressFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MineOrderProgressActivity extends AppActivity {

    @NotNull
    public static final String EXTRA_TYPE = "type";

    @NotNull
    public static final Companion companion = new Companion();

    @NotNull
    public final Lazy tabViewLazy = LazyKt.lazy(new Function0<SlidingTabLayout>() {
        @Nullable
        @Override
        public final SlidingTabLayout invoke() {
            return findViewById(R.id.tl_tab);
        }
    });

    @NotNull
    public final Lazy viewPagerLazy = LazyKt.lazy(new Function0<ViewPager>() {
        @Nullable
        @Override
        public final ViewPager invoke() {
            return findViewById(R.id.mViewPager);
        }
    });

    @NotNull
    public final String[] titles = {"全部", "待发货", "待收货", "已完成", "已退款"};
    @NotNull
    public final ArrayList<Fragment> fragments;

    public MineOrderProgressActivity() {
        this.fragments = CollectionsKt.<Fragment>arrayListOf(OrderProgressFragment.companion.newInstance(0), OrderProgressFragment.companion.newInstance(3), OrderProgressFragment.companion.newInstance(4), OrderProgressFragment.companion.newInstance(7), OrderProgressFragment.companion.newInstance(10));
    }


    @Nullable
    private final SlidingTabLayout getTabView() {
        return (SlidingTabLayout) this.tabViewLazy.getValue();
    }

    @Nullable
    private final ViewPager getViewPager() {
        return (ViewPager) this.viewPagerLazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_order_progress_activity;
    }

    @Override
    public void initView() {
        SlidingTabLayout tabView = getTabView();
        if (tabView != null) {
            // The tab strip gets the fragment list and this activity so it can give the pager its
            // pages. That is why this runs before setCurrentItem below.
            tabView.setViewPager(getViewPager(), this.titles, this, this.fragments);
        }
        ViewPager viewPager = getViewPager();
        if (viewPager != null) {
            // The extra is a page index, so 0 opens the first tab and 3 opens the fourth. It is
            // not the number passed to newInstance.
            viewPager.setCurrentItem(getInt(EXTRA_TYPE));
        }
    }

    @Override
    public void initData() {
    }


    public static final class Companion {
        @Log
        public final void start(@NotNull Context context, @Nullable Integer num) {
            // start is createIntent plus an immediate launch, so both paths put the same extra and
            // flags.
            context.startActivity(createIntent(context, num));
        }

        @NotNull
        public final Intent createIntent(@NotNull Context context, @Nullable Integer num) {
            Intent intent = new Intent(context, MineOrderProgressActivity.class);
            intent.putExtra(EXTRA_TYPE, num);
            // a new task is needed when not started from an activity
            if (!(context instanceof Activity)) {
                // Android requires this flag when an activity is started from a context that is
                // not an activity, such as an application or a service.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }
    }
}
