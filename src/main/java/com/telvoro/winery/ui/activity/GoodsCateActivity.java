/*
 * Shows the goods of one category as swipeable tabs, one GoodsFragment per sub-category. initView
 * reads the CateBean passed under EXTRA_TYPE to set the title and parentId. initData then requests
 * the tabs with that parentId and a category id of "0", so initView has to have run first. Each
 * tab in the response becomes a title and a fragment, and only the first fragment also gets the
 * goods list sent with the response. Finally the tab layout is bound to the view pager with those
 * titles and fragments.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvoro.winery.R;
import com.telvoro.winery.aop.LogAspect;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.http.api.ShopCategoryGoodsApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.commom.AdBean;
import com.telvoro.winery.http.model.shop.CateBean;
import com.telvoro.winery.http.model.shop.GoodsCate;
import com.telvoro.winery.ui.fragment.GoodsFragment;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import com.telvoro.winery.aop.Log;
import app.ui.launch.GoodsCateStarter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* compiled from: GoodsCateActivity.kt */
public final class GoodsCateActivity extends AppActivity {
    @NotNull
    public static final String EXTRA_TYPE = "type";
    @NotNull
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);
    /**
     * Id from the launching CateBean; it is sent as the parent id and passed to every tab
     * fragment, and stays null when no CateBean was passed.
     */
    @Nullable
    public String parentId;
    /**
     * Tab strip looked up with findViewById on first access; it may be null, so the binding step
     * checks it.
     */
    @NotNull
    public final Lazy tabView;
    /**
     * View pager looked up on first access and handed to the tab strip when the tabs are bound.
     */
    @NotNull
    public final Lazy vp;

    public GoodsCateActivity() {
        final class TabViewInitializer extends Lambda<SlidingTabLayout> implements Function0<SlidingTabLayout> {
            public TabViewInitializer() {
                super(0);
            }

            @Override
            @Nullable
            public final SlidingTabLayout invoke() {
                return (SlidingTabLayout) GoodsCateActivity.this.findViewById(R.id.tl_classify);
            }
        }
        this.tabView = LazyKt.lazy(new TabViewInitializer());
        final class ViewPagerInitializer extends Lambda<ViewPager> implements Function0<ViewPager> {
            public ViewPagerInitializer() {
                super(0);
            }

            @Override
            @Nullable
            public final ViewPager invoke() {
                return (ViewPager) GoodsCateActivity.this.findViewById(R.id.vp_goods);
            }
        }
        this.vp = LazyKt.lazy(new ViewPagerInitializer());
    }

    private final SlidingTabLayout getTabView() {
        return (SlidingTabLayout) this.tabView.getValue();
    }

    private final ViewPager getVp() {
        return (ViewPager) this.vp.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_cate_activity;
    }

    @Override
    public void initData() {
        GetRequest request = EasyHttp.get(this);
        ShopCategoryGoodsApi api = new ShopCategoryGoodsApi();
        // The category id is fixed at "0", and the parent id comes from the CateBean read in
        // initView.
        api.setCateId("0");
        api.setParentId(this.parentId);
        request.api(api).request(new HttpCallback<HttpData<GoodsCate>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<GoodsCate> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                GoodsCate cate = data.getData();
                List<AdBean> tabs = cate == null ? null : cate.getCat_tab();
                // The response must carry a tab list: checkNotNull throws if the body or its
                // cat_tab is null.
                Intrinsics.checkNotNull(tabs);
                // titles and fragments are filled index by index, so tab i's title matches
                // fragment i; with three tabs both hold three entries.
                String[] titles = new String[tabs.size()];
                ArrayList<Fragment> fragments = new ArrayList<>();
                GoodsCate sizeSource = data.getData();
                List<AdBean> sizeTabs = sizeSource == null ? null : sizeSource.getCat_tab();
                Intrinsics.checkNotNull(sizeTabs);
                int size = sizeTabs.size();
                for (int i = 0; i < size; i++) {
                    GoodsCate nameSource = data.getData();
                    String name;
                    List<AdBean> catTab;
                    AdBean bean;
                    // Every lookup re-reads the body and falls back to null for a missing body,
                    // list or entry, so a null tab entry yields a null title rather than an
                    // exception.
                    if (nameSource != null && (catTab = nameSource.getCat_tab()) != null && (bean = catTab.get(i)) != null) {
                        name = bean.getName();
                    } else {
                        name = null;
                    }
                    titles[i] = name;
                    GoodsFragment.Companion companion = GoodsFragment.Companion;
                    String currentParentId = parentId;
                    GoodsCate idSource = data.getData();
                    String id;
                    List<AdBean> idTabs;
                    AdBean idBean;
                    // The tab's id follows the same null fallbacks and tells the fragment which
                    // sub-category it shows.
                    if (idSource != null && (idTabs = idSource.getCat_tab()) != null && (idBean = idTabs.get(i)) != null) {
                        id = idBean.getId();
                    } else {
                        id = null;
                    }
                    GoodsFragment fragment;
                    // Only the first tab receives the goods list that came with the response
                    if (i == 0) {
                        GoodsCate listSource = data.getData();
                        fragment = companion.newInstance(currentParentId, id, listSource == null ? null : listSource.getList());
                    } else {
                        // Later tabs get only the parent id and their own tab id, without the
                        // preloaded goods list.
                        fragment = companion.newInstance(currentParentId, id);
                    }
                    fragments.add(fragment);
                }
                // When tl_classify is absent nothing is bound and the built fragments go unused.
                SlidingTabLayout layout = getTabView();
                if (layout != null) {
                    layout.setViewPager(getVp(), titles, GoodsCateActivity.this, fragments);
                }
            }
        });
    }

    @Override
    public void initView() {
        // The extra is read as Serializable and cast to CateBean; without it both the title and
        // parentId end up null.
        CateBean cateBean = (CateBean) getSerializable(EXTRA_TYPE);
        setTitle(cateBean == null ? null : cateBean.getNav_name());
        this.parentId = cateBean == null ? null : cateBean.getId();
    }

    /* compiled from: GoodsCateActivity.kt */
    public static final class Companion {
        /**
         * Join point describing start, built once in the static block and reused by every start
         * call.
         */
        public static JoinPoint.StaticPart ajc$tjp_0 = null;
        public static Annotation ajc$anno$0;

        static {
            ajc$preClinit();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void ajc$preClinit() {
            Factory factory;
            ajc$tjp_0 = (factory = new Factory("GoodsCateActivity.kt", Companion.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("11", "start", "com.telvoro.winery.ui.activity.GoodsCateActivity$a",
                    "android.content.Context:com.telvoro.winery.http.model.shop.CateBean", "context:key", "", "void"), 0);
        }

        public static final void start_aroundBody0(Companion companion, Context context, CateBean cateBean, JoinPoint joinPoint) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, GoodsCateActivity.class);
            // The whole CateBean goes into the extra, and initView reads it back under the same
            // key.
            intent.putExtra(EXTRA_TYPE, cateBean);
            // Without an Activity there is no task to join, so the intent asks for a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Log
        public final void start(@NotNull Context context, @Nullable CateBean cateBean) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, context, cateBean);
            LogAspect aspect = LogAspect.aspectOf();
            Object[] args = {this, context, cateBean, joinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint = new GoodsCateStarter(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                String methodName = "start";
                Class[] argTypes = {Context.class, CateBean.class};
                Method method = Companion.class.getDeclaredMethod(methodName, argTypes);
                Annotation annotation2 = method.getAnnotation(Log.class);
                ajc$anno$0 = annotation2;
                annotation = annotation2;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (Log) annotation);
        }
    }
}
