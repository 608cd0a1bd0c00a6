/*
 * Shows a paged list of comments for one goods item, with a row of filter tags above it. initData
 * asks for a page using the goods id from the launching intent and the current type, and hands the
 * comments to the inherited list handling. On the first page it also fills the tag adapter from
 * the response's tab list and keeps that list in tabList. Tapping a tag copies the matching tab's
 * type into type, resets to page 1 and calls initData again, so tag positions must line up with
 * tabList entries. The companion's start method opens the screen with the goods id as an extra and
 * runs through LogAspect.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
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

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;

import com.telvoro.winery.aop.Log;
import app.ui.launch.EvaluateListStarter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/* compiled from: EvaluateListActivity.kt */
public final class EvaluateListActivity extends AppListActivity<EvaluateAdapter, Comment> implements BaseAdapter.OnItemClickListener {
    @NotNull
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final String KEY_GOODS_ID = "goodsId";
    /**
     * Tabs from the first-page response; the tag adapter's positions index into this list when a
     * tag is tapped, so both are filled together and in the same order.
     */
    @Nullable
    public List<AdBean> tabList;
    /**
     * Built on first use by getTagAdapter, so initData and initView both work on the same adapter
     * instance.
     */
    @NotNull
    public final Lazy tagAdapter;
    /**
     * Looked up with findViewById on first access and may be null when rv_tag is absent, which is
     * why every caller checks for null.
     */
    @NotNull
    public final Lazy tagRecyclerView;
    /**
     * Filter sent with each request; it starts at 0 and is replaced by a tab's type when a tag is
     * tapped.
     */
    public int type;

    /**
     * Only wraps the view and adapter lookups in lazies, so nothing runs until first getValue; the
     * view lookup has to wait until the layout is in place.
     */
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
        // The request carries the inherited page number, the current type filter and the goods id
        // read under KEY_GOODS_ID, the same key start puts in the intent.
        GetRequest request = EasyHttp.get(this);
        GoodsCommentListApi api = new GoodsCommentListApi();
        api.setPage(getPage());
        api.setType(this.type);
        api.setGoodsId(getString(KEY_GOODS_ID));
        request.api(api).request(new HttpCallback<HttpData<CommentList>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<CommentList> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                CommentList commentList = data.getData();
                List<AdBean> tabs = null;
                // A null body sends null to setData; otherwise the response's comment list becomes
                // this page's items, passed together with a fixed message string.
                EvaluateListActivity.this.setData(commentList == null ? null : commentList.getComment_list(), "\u6682\u65e0\u8bc4\u4ef7");
                // The tag list is only filled on the first page, while it is still empty
                if (EvaluateListActivity.this.getPage() == 1 && getTagAdapter().getCount() == 0) {
                    CommentList tabSource = data.getData();
                    if (tabSource != null) {
                        tabs = tabSource.getTab_list();
                    }
                    // A reply without data or tags leaves the tag list empty
                    tabList = tabs;
                    if (tabList != null) {
                        List<AdBean> currentTabs = tabList;
                        Intrinsics.checkNotNull(currentTabs);
                        // Each tab becomes one tag label: name "Good" with num 12 gives
                        // "Good(12)", while a null num leaves just the name.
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
            public void onFail(@Nullable Exception exception) {
                // Calls the parent first, then swaps the list for the error layout with the
                // exception message, or null when there is no exception; its retry goes through
                // RetryCallback, which reloads the current page and type.
                super.onFail(exception);
                EvaluateListActivity.this.showErrorLayout(exception == null ? null : exception.getMessage(),
                        new RetryCallback(EvaluateListActivity.this));
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Wrapping flexbox lays the tags out in rows that break onto a new line when the width
        // runs out.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager((Context) this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        RecyclerView tagRecyclerView2 = getTagRecyclerView();
        if (tagRecyclerView2 != null) {
            tagRecyclerView2.setLayoutManager(flexboxLayoutManager);
        }
        // A tap selects the tag, takes the type of the tab at the same position in tabList and
        // reloads with that filter; the tab's type must be non-null, since checkNotNull throws
        // otherwise.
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
                // Resetting to page 1 starts the new filter from the first page; because the tag
                // adapter already holds items, initData does not add the tags again.
                EvaluateListActivity.this.setPage(1);
                EvaluateListActivity.this.initData();
            }
        });
        RecyclerView tagRecyclerView3 = getTagRecyclerView();
        if (tagRecyclerView3 != null) {
            tagRecyclerView3.setAdapter(getTagAdapter());
        }
    }

    /**
     * Taps on comment rows do nothing; tag taps are handled by the listener set in initView.
     */
    @Override
    public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View view, int position) {
    }

    /* compiled from: EvaluateListActivity.kt */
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
            ajc$tjp_0 = (factory = new Factory("EvaluateListActivity.kt", Companion.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("11", "start", "com.telvoro.winery.ui.activity.EvaluateListActivity$a",
                    "android.content.Context:java.lang.String", "context:goodsId", "", "void"), 0);
        }

        /**
         * Does the actual launch: it puts goodsId under KEY_GOODS_ID and adds
         * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because starting an activity
         * from a context outside an activity needs a new task.
         */
        public static final void start_aroundBody0(Companion companion, Context context, String goodsId, JoinPoint joinPoint) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, EvaluateListActivity.class);
            intent.putExtra(KEY_GOODS_ID, goodsId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Log
        public final void start(@NotNull Context context, @Nullable String goodsId) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, context, goodsId);
            LogAspect aspect = LogAspect.aspectOf();
            Object[] args = {this, context, goodsId, joinPoint};
            ProceedingJoinPoint linkClosureAndJoinPoint = new EvaluateListStarter(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                String methodName = "start";
                Class[] argTypes = {Context.class, String.class};
                Method method = Companion.class.getDeclaredMethod(methodName, argTypes);
                Annotation annotation2 = method.getAnnotation(Log.class);
                ajc$anno$0 = annotation2;
                annotation = annotation2;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (Log) annotation);
        }
    }
}
