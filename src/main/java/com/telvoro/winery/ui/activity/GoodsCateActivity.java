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

import e.k.c.h_2;
import e.k.c.s.g_2;
import e.k.c.s.i_2;

import app.common.base.annotation.Log2;
import app.common.base.aspect.closure.GoodsCateStartClosure;

import g.Lazy;
import g.LazyKt;
import g.Metadata;
import g.Unit;
import g.c3.v.Function0;
import g.c3.w.DefaultConstructorMarker;
import g.c3.w.Intrinsics;
import g.c3.w.Lambda;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import k.a.b.JoinPoint;
import k.a.b.ProceedingJoinPoint;
import k.a.c.c.Factory;
import k.d.a.NotNull;
import k.d.a.Nullable;

@Metadata(d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u00152\u00020\u0001:\u0001\u0015B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0010\u001a\u00020\u0011H\u0014J\b\u0010\u0012\u001a\u00020\u0013H\u0014J\b\u0010\u0014\u001a\u00020\u0013H\u0014R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001d\u0010\u0005\u001a\u0004\u0018\u00010\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u0007\u0010\bR\u001d\u0010\u000b\u001a\u0004\u0018\u00010\f8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\n\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0016", d2 = {"Lcom/telvoro/winery/ui/activity/GoodsCateActivity;", "Lcom/telvoro/winery/app/AppActivity;", "()V", "parentId", "", "tabView", "Lcom/flyco/tablayout/SlidingTabLayout;", "getTabView", "()Lcom/flyco/tablayout/SlidingTabLayout;", "tabView$delegate", "Lkotlin/Lazy;", "vp", "Landroidx/viewpager/widget/ViewPager;", "getVp", "()Landroidx/viewpager/widget/ViewPager;", "vp$delegate", "getLayoutId", "", "initData", "", "initView", "Companion", "app_release"}, k = 1, mv = {1, 5, 1}, xi = 48)
/* compiled from: GoodsCateActivity.kt */
public final class GoodsCateActivity extends AppActivity {
    @NotNull
    public static final String EXTRA_TYPE = "type";
    @NotNull
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);
    @Nullable
    public String parentId;
    @NotNull
    public final Lazy tabView;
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
        i_2 request = h_2.g(this);
        ShopCategoryGoodsApi api = new ShopCategoryGoodsApi();
        api.setCateId("0");
        api.setParentId(this.parentId);
        Unit unit = Unit.INSTANCE;
        ((g_2) request.e(api)).G(new e.k.c.q.a<HttpData<GoodsCate>>(this) {
            @Override
            public void I(@NotNull HttpData<GoodsCate> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                GoodsCate cate = data.getData();
                List<AdBean> tabs = cate == null ? null : cate.getCat_tab();
                Intrinsics.checkNotNull(tabs);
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
                        fragment = companion.newInstance(currentParentId, id);
                    }
                    fragments.add(fragment);
                }
                SlidingTabLayout layout = getTabView();
                if (layout != null) {
                    layout.setViewPager(getVp(), titles, GoodsCateActivity.this, fragments);
                }
            }
        });
    }

    @Override
    public void initView() {
        CateBean cateBean = (CateBean) getExtraValue(EXTRA_TYPE);
        setTitle(cateBean == null ? null : cateBean.getNav_name());
        this.parentId = cateBean == null ? null : cateBean.getId();
    }

    /* compiled from: GoodsCateActivity.kt */
    public static final class Companion {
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
            intent.putExtra("type", cateBean);
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        }

        @Log2
        public final void start(@NotNull Context context, @Nullable CateBean cateBean) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, context, cateBean);
            Object aspectOf = LogAspect.aspectOf();
            Object[] args = {this, context, cateBean, joinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint = new GoodsCateStartClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                String methodName = "start";
                Class[] argTypes = {Context.class, CateBean.class};
                Method method = Companion.class.getDeclaredMethod(methodName, argTypes);
                Annotation annotation2 = method.getAnnotation(Log2.class);
                ajc$anno$0 = annotation2;
                annotation = annotation2;
            }
            ((LogAspect) aspectOf).aroundJoinPoint(linkClosureAndJoinPoint, (Log2) annotation);
        }
    }
}
