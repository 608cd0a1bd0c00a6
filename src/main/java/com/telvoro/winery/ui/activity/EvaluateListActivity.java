package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.telvoro.base.BaseAdapter;
import com.telvoro.winery.R;
import com.telvoro.winery.aop.LogAspect;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListActivity;
import com.telvoro.winery.http.api.GoodsCommentListApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.commom.AdBean;
import com.telvoro.winery.http.model.shop.Comment;
import com.telvoro.winery.http.model.shop.CommentList;
import com.telvoro.winery.ui.adapter.EvaluateAdapter;
import com.telvoro.winery.ui.adapter.EvaluateTagAdapter;

import e.k.c.h_2;
import e.k.c.s.g_2;
import e.k.c.s.i_2;

import app.common.base.annotation.Log2;
import app.common.base.aspect.closure.EvaluateListStartClosure;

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
import java.util.List;

import k.a.b.JoinPoint;
import k.a.b.ProceedingJoinPoint;
import k.a.c.c.Factory;
import k.d.a.NotNull;
import k.d.a.Nullable;

@Metadata(d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 !2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0004:\u0001!B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0016\u001a\u00020\u0015H\u0014J\u000e\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00030\u0018H\u0016J\b\u0010\u0019\u001a\u00020\u001aH\u0014J\b\u0010\u001b\u001a\u00020\u001aH\u0014J$\u0010\u001c\u001a\u00020\u001a2\b\u0010\u001d\u001a\u0004\u0018\u00010\u00102\b\u0010\u001e\u001a\u0004\u0018\u00010\u001f2\u0006\u0010 \u001a\u00020\u0015H\u0016R\u0016\u0010\u0006\u001a\n\u0012\u0004\u0012\u00020\b\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\t\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\r\u0010\u000e\u001a\u0004\b\u000b\u0010\fR\u001d\u0010\u000f\u001a\u0004\u0018\u00010\u00108BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0013\u0010\u000e\u001a\u0004\b\u0011\u0010\u0012R\u000e\u0010\u0014\u001a\u00020\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\"", d2 = {"Lcom/telvoro/winery/ui/activity/EvaluateListActivity;", "Lcom/telvoro/winery/app/AppListActivity;", "Lcom/telvoro/winery/ui/adapter/EvaluateAdapter;", "Lcom/telvoro/winery/http/model/shop/Comment;", "Lcom/telvoro/base/BaseAdapter$OnItemClickListener;", "()V", "tabList", "", "Lcom/telvoro/winery/http/model/commom/AdBean;", "tagAdapter", "Lcom/telvoro/winery/ui/adapter/EvaluateTagAdapter;", "getTagAdapter", "()Lcom/telvoro/winery/ui/adapter/EvaluateTagAdapter;", "tagAdapter$delegate", "Lkotlin/Lazy;", "tagRecyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "getTagRecyclerView", "()Landroidx/recyclerview/widget/RecyclerView;", "tagRecyclerView$delegate", "type", "", "getLayoutId", "initAdapter", "Lcom/telvoro/winery/app/AppAdapter;", "initData", "", "initView", "onItemClick", "recyclerView", "itemView", "Landroid/view/View;", "position", "Companion", "app_release"}, k = 1, mv = {1, 5, 1}, xi = 48)
/* compiled from: EvaluateListActivity.kt */
public final class EvaluateListActivity extends AppListActivity<EvaluateAdapter, Comment> implements BaseAdapter.OnItemClickListener {
    @NotNull
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final String KEY_GOODS_ID = "goodsId";
    @Nullable
    public List<AdBean> tabList;
    @NotNull
    public final Lazy tagAdapter;
    @NotNull
    public final Lazy tagRecyclerView;
    public int type;

    public EvaluateListActivity() {
        final class TagRecyclerViewInitializer extends Lambda<RecyclerView> implements Function0<RecyclerView> {
            public TagRecyclerViewInitializer() {
                super(0);
            }

            @Override
            @Nullable
            public final RecyclerView invoke() {
                return (RecyclerView) EvaluateListActivity.this.findViewById(R.id.rv_tag);
            }
        }
        this.tagRecyclerView = LazyKt.lazy(new TagRecyclerViewInitializer());
        final class TagAdapterInitializer extends Lambda<EvaluateTagAdapter> implements Function0<EvaluateTagAdapter> {
            public TagAdapterInitializer() {
                super(0);
            }

            @Override
            @NotNull
            public final EvaluateTagAdapter invoke() {
                return new EvaluateTagAdapter(EvaluateListActivity.this);
            }
        }
        this.tagAdapter = LazyKt.lazy(new TagAdapterInitializer());
    }

    private final RecyclerView getTagRecyclerView() {
        return (RecyclerView) this.tagRecyclerView.getValue();
    }

    private final EvaluateTagAdapter getTagAdapter() {
        return (EvaluateTagAdapter) this.tagAdapter.getValue();
    }

    @Override
    @NotNull
    public AppAdapter<Comment> initAdapter() {
        return new EvaluateAdapter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.evaluate_list_activity;
    }

    @Override
    public void initData() {
        i_2 request = h_2.g(this);
        GoodsCommentListApi api = new GoodsCommentListApi();
        api.setPage(getPage());
        api.setType(this.type);
        api.setGoods_id(getString(KEY_GOODS_ID));
        Unit unit = Unit.INSTANCE;
        ((g_2) request.e(api)).G(new e.k.c.q.a<HttpData<CommentList>>(this) {
            @Override
            public void I(@NotNull HttpData<CommentList> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                CommentList commentList = data.getData();
                List<AdBean> tabs = null;
                EvaluateListActivity.this.setListData(commentList == null ? null : commentList.getComment_list(), "\u6682\u65e0\u8bc4\u4ef7");
                // The tag list is only filled on the first page, while it is still empty
                if (EvaluateListActivity.this.getPage() == 1 && getTagAdapter().getCount() == 0) {
                    CommentList tabSource = data.getData();
                    if (tabSource != null) {
                        tabs = tabSource.getTab_list();
                    }
                    Intrinsics.checkNotNull(tabs);
                    tabList = tabs;
                    if (tabList != null) {
                        List<AdBean> currentTabs = tabList;
                        Intrinsics.checkNotNull(currentTabs);
                        for (AdBean bean : currentTabs) {
                            String name = bean.getName();
                            if (bean.getNum() != null) {
                                name = name + "(" + bean.getNum() + ")";
                            }
                            getTagAdapter().addItem(name);
                        }
                    }
                }
            }

            @Override
            public void e1(@Nullable Exception exception) {
                super.e1(exception);
                EvaluateListActivity.this.showError(exception == null ? null : exception.getMessage(),
                        new RetryCallback(EvaluateListActivity.this));
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager((Context) this);
        flexboxLayoutManager.v(1);
        RecyclerView tagRecyclerView2 = getTagRecyclerView();
        if (tagRecyclerView2 != null) {
            tagRecyclerView2.setLayoutManager(flexboxLayoutManager);
        }
        getTagAdapter().setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View itemView, int position) {
                getTagAdapter().setSelectedPosition(position);
                List<AdBean> tabs = tabList;
                Integer tagType = null;
                if (tabs != null) {
                    AdBean bean = tabs.get(position);
                    if (bean != null) {
                        tagType = bean.getType();
                    }
                }
                Intrinsics.checkNotNull(tagType);
                type = tagType;
                EvaluateListActivity.this.setPage(1);
                EvaluateListActivity.this.initData();
            }
        });
        RecyclerView tagRecyclerView3 = getTagRecyclerView();
        if (tagRecyclerView3 != null) {
            tagRecyclerView3.setAdapter(getTagAdapter());
        }
    }

    @Override
    public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View view, int position) {
    }

    /* compiled from: EvaluateListActivity.kt */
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
            ajc$tjp_0 = (factory = new Factory("EvaluateListActivity.kt", Companion.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("11", "start", "com.telvoro.winery.ui.activity.EvaluateListActivity$a",
                    "android.content.Context:java.lang.String", "context:goodsId", "", "void"), 0);
        }

        public static final void start_aroundBody0(Companion companion, Context context, String goodsId, JoinPoint joinPoint) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, EvaluateListActivity.class);
            intent.putExtra("goodsId", goodsId);
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        }

        @Log2
        public final void start(@NotNull Context context, @Nullable String goodsId) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, context, goodsId);
            Object aspectOf = LogAspect.aspectOf();
            Object[] args = {this, context, goodsId, joinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint = new EvaluateListStartClosure(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                String methodName = "start";
                Class[] argTypes = {Context.class, String.class};
                Method method = Companion.class.getDeclaredMethod(methodName, argTypes);
                Annotation annotation2 = method.getAnnotation(Log2.class);
                ajc$anno$0 = annotation2;
                annotation = annotation2;
            }
            ((LogAspect) aspectOf).aroundJoinPoint(linkClosureAndJoinPoint, (Log2) annotation);
        }
    }
}
