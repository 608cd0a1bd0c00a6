/*
 * Shows one system message in full. The companion's start method builds an Intent that carries a
 * MessageSystem under KEY_DATA and starts this screen, and it runs that work through LogAspect
 * together with the method's Log annotation. initData reads the same extra back and fills the
 * title, the time label, an optional cover image and an HTML body. Views are looked up by id only
 * when a getter is first called, and the Lazy keeps that first result. So a lookup made before the
 * layout is in place would keep a null view.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.aop.LogAspect;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.http.model.message.MessageSystem;
import com.telvoro.winery.widget.BrowserView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.ui.launch.MessageSystemDetailsLaunch;
import app.apisign.DateUtils;
import com.telvoro.winery.http.glide.GlideApp;
import com.telvoro.winery.aop.Log;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

import java.lang.annotation.Annotation;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageSystemDetailsActivity extends AppActivity {

    /**
     * The same key is written by startBody and read by initData. Both sides must change together,
     * or the screen opens with null data.
     */
    @NotNull
    public static final String KEY_DATA = "data";

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * The result of findViewById is kept by the Lazy after the first getIconView call, including a
     * null result when the layout lacks R.id.iv_icon.
     */
    @NotNull
    public final Lazy iconView = LazyKt.lazy(new IconViewGetter());

    private final class IconViewGetter extends Lambda<ImageView> implements Function0<ImageView> {

        public IconViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final ImageView invoke() {
            return (ImageView) MessageSystemDetailsActivity.this.findViewById(R.id.iv_icon);
        }
    }

    @NotNull
    public final Lazy timeView = LazyKt.lazy(new TimeViewGetter());

    private final class TimeViewGetter extends Lambda<TextView> implements Function0<TextView> {

        public TimeViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final TextView invoke() {
            return (TextView) MessageSystemDetailsActivity.this.findViewById(R.id.tv_time);
        }
    }

    @NotNull
    public final Lazy browserView = LazyKt.lazy(new BrowserViewGetter());

    private final class BrowserViewGetter extends Lambda<BrowserView> implements Function0<BrowserView> {

        public BrowserViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final BrowserView invoke() {
            return (BrowserView) MessageSystemDetailsActivity.this.findViewById(R.id.wv_browser_view);
        }
    }

    /**
     * Set only in initData. It stays null when the Intent carried no MessageSystem, and every
     * field access below guards against that.
     */
    @Nullable
    public MessageSystem data;

    private final BrowserView getBrowserView() {
        return (BrowserView) browserView.getValue();
    }

    private final ImageView getIconView() {
        return (ImageView) iconView.getValue();
    }

    private final TextView getTimeView() {
        return (TextView) timeView.getValue();
    }

    public static final class Companion {
        /**
         * Built once in the static initializer and reused by each start call to create that call's
         * join point.
         */
        public static JoinPoint.StaticPart startStaticPart = null;
        /**
         * Filled by reflection on the first start call, then reused so later calls skip the
         * getDeclaredMethod lookup.
         */
        public static Annotation startAnnotation;

        static {
            initJoinPoints();
        }

        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void initJoinPoints() {
            Factory factory;
            startStaticPart = (factory = new Factory("MessageSystemDetailsActivity.kt", Companion.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("11", "start", "com.telvoro.winery.ui.activity.MessageSystemDetailsActivity$a",
                    "android.content.Context:com.telvoro.winery.http.model.message.MessageSystem", "context:data", "",
                    "void"), 0);
        }

        /**
         * Runs only when LogAspect proceeds. Its parameters match, in order, the args array built
         * in start.
         */
        public static final void startBody(Companion companion, Context context, MessageSystem system, JoinPoint joinPoint) {
            Intent intent = new Intent(context, MessageSystemDetailsActivity.class);
            intent.putExtra(KEY_DATA, system);
            // A Context that is not an Activity, such as an Application, has no task to add the
            // screen to, so FLAG_ACTIVITY_NEW_TASK is added before starting.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        /**
         * Routes the call through LogAspect together with this method's Log annotation, so the
         * Intent is built and started only if the aspect proceeds.
         */
        @Log
        public final void start(@NotNull Context context, @Nullable MessageSystem system) {
            try {
                // The body runs through LogAspect
                JoinPoint joinPoint = Factory.makeJP(startStaticPart, this, this, context, system);
                LogAspect aspect = LogAspect.aspectOf();
                Object[] args = {this, context, system, joinPoint};
                // The array order (companion, context, system, join point) must match startBody's
                // parameter list.
                ProceedingJoinPoint proceedingJoinPoint = new MessageSystemDetailsLaunch(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = startAnnotation;
                // A null cache means this is the first call, so the Log annotation is read from
                // start's own declaration and stored.
                if (annotation == null) {
                    annotation = Companion.class
                            .getDeclaredMethod("start", Context.class, MessageSystem.class)
                            .getAnnotation(Log.class);
                    startAnnotation = annotation;
                }
                aspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
            } catch (Throwable throwable) {
                // Throwables from the aspect or the body reach the caller unchanged, checked ones
                // included, with no wrapping exception.
                throw rethrow(throwable);
            }
        }

        /**
         * The cast to T is erased at runtime, so this throws its argument as is. The declared
         * return type only lets callers write throw rethrow(...).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_system_details_activity;
    }

    @Override
    public void initData() {
        // The MessageSystem stored under KEY_DATA. When it is missing, the title is set to null
        // and every later step sees null data.
        this.data = ((MessageSystem) getSerializable(KEY_DATA));
        MessageSystem messageSystem = this.data;
        setTitle(messageSystem == null ? null : messageSystem.getName());

        String html;
        MessageSystem messageSystem1 = this.data;
        Long create_time = messageSystem1 == null ? null : messageSystem1.getCreate_time();
        // create_time is in seconds and is multiplied by 1000 into milliseconds for Date. For
        // example, 90 becomes 90000 ms. A null, zero or negative value clears the label instead.
        if (create_time != null && create_time.longValue() > 0) {
            TextView timeView = getTimeView();
            if (timeView != null) {
                DateUtils dateUtils = DateUtils.INSTANCE;
                MessageSystem messageSystem3 = data;
                Long create_time2 = messageSystem3 == null ? null : messageSystem3.getCreate_time();
                // Re-reads the field already checked above, so on this path it is non-null.
                Intrinsics.checkNotNull(create_time2);
                timeView.setText(dateUtils.formatFriendlyDate(new Date(create_time2.longValue() * 1000)));
            }
        } else {
            TextView timeView2 = getTimeView();
            if (timeView2 != null) {
                timeView2.setText("");
            }
        }

        MessageSystem messageSystem4 = this.data;
        // A null or empty cover hides the icon with GONE, so it takes no space. Otherwise the icon
        // is shown and Glide loads the cover into it.
        if (TextUtils.isEmpty(messageSystem4 == null ? null : messageSystem4.getCover())) {
            ImageView iconView2 = getIconView();
            if (iconView2 != null) {
                iconView2.setVisibility(View.GONE);
            }
        } else {
            ImageView iconView3 = getIconView();
            if (iconView3 != null) {
                iconView3.setVisibility(View.VISIBLE);
            }
            RequestManager imageRequests = GlideApp.with(getContext());
            MessageSystem messageSystem5 = data;
            RequestBuilder<Drawable> requestBuilder = imageRequests.load(messageSystem5 == null ? null : messageSystem5.getCover());
            ImageView iconView4 = getIconView();
            // Unlike the other view accesses, this one throws NullPointerException when the layout
            // has no R.id.iv_icon, rather than skipping it.
            Intrinsics.checkNotNull(iconView4);
            requestBuilder.into(iconView4);
        }

        MessageSystem messageSystem6 = this.data;
        String content = messageSystem6 == null ? null : messageSystem6.getContent();
        // Empty or missing content leaves the browser view untouched.
        if (!TextUtils.isEmpty(content)) {
            MessageSystem messageSystem7 = data;
            String content2 = messageSystem7 != null ? messageSystem7.getContent() : null;
            if (content2 != null) {
                // Entity-escaped markup is turned back into HTML, case-sensitively. For example,
                // "&lt;b&gt;hi&lt;/b&gt;" becomes "<b>hi</b>".
                html = StringsKt.replace(content2, "&lt;", "<", false);
                if (html != null) {
                    html = StringsKt.replace(html, "&gt;", ">", false);
                }
                if (html != null) {
                    html = StringsKt.replace(html, "&quot;", "\"", false);
                }
                // &amp; goes last, so "&amp;quot;" stays the text "&quot;"
                if (html != null) {
                    html = StringsKt.replace(html, "&amp;", "&", false);
                }
            } else {
                html = null;
            }
            BrowserView browserView = getBrowserView();
            if (browserView != null) {
                if (html != null) {
                    // Passing null as the base URL means relative links or image paths in the
                    // content have no site to resolve against.
                    browserView.loadDataWithBaseURL(null, html, "text/html", "charset=UTF-8", null);
                }
            }
        }
    }

    @Override
    public void initView() {
        // Skipped when the layout has no R.id.wv_browser_view; initData then also skips loading
        // content.
        BrowserView browserView = getBrowserView();
        if (browserView != null) {
            browserView.attach(this);
        }
    }
}
