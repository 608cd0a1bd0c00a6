package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.aop.LogAspect;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.http.model.message.MessageSystem;
import com.telvoro.winery.widget.BrowserView;

import e.e.a.l_2;
import app.ui.launch.MessageSystemDetailsLaunch;
import app.apisign.DateUtils;
import app.image.loader.ImageLoader;
import app.image.loader.ImageRequests;
import app.aop.Log2;

import g.c0;
import g.c3.w.k0;
import g.c3.w.m0;
import g.c3.w.w;
import g.e0;
import g.l3.b0;

import java.lang.annotation.Annotation;
import java.util.Date;

import k.a.b.c_2;
import k.d.a.e_2;
import k.d.a.f_2;

/**
 * Shows one system message passed in through the "data" extra: its name as the title, its time, an
 * optional cover image and HTML content. Every read of the message tolerates a missing extra.
 */
public final class MessageSystemDetailsActivity extends AppActivity {

    @e_2
    public static final String KEY_DATA = "data";

    @e_2
    public static final a Companion = new a(null);

    @e_2
    public final c0 iconView = e0.c(new IconViewGetter());

    /**
     * Looks the icon up by id. The result is null when the layout has no such view, so every
     * caller checks before use.
     */
    private final class IconViewGetter extends m0<ImageView> implements g.c3.v.a<ImageView> {

        public IconViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final ImageView invoke() {
            return (ImageView) MessageSystemDetailsActivity.this.findViewById(R.id.iv_icon);
        }
    }

    @e_2
    public final c0 timeView = e0.c(new TimeViewGetter());

    private final class TimeViewGetter extends m0<TextView> implements g.c3.v.a<TextView> {

        public TimeViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final TextView invoke() {
            return (TextView) MessageSystemDetailsActivity.this.findViewById(R.id.tv_time);
        }
    }

    @e_2
    public final c0 browserView = e0.c(new BrowserViewGetter());

    private final class BrowserViewGetter extends m0<BrowserView> implements g.c3.v.a<BrowserView> {

        public BrowserViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final BrowserView invoke() {
            return (BrowserView) MessageSystemDetailsActivity.this.findViewById(R.id.wv_browser_view);
        }
    }

    @f_2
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

    /**
     * Companion holding the launcher. The join point data is built once in the static initializer
     * and reused on every call.
     */
    public static final class a {
        public static c_2.b startStaticPart = null;
        public static Annotation startAnnotation;

        static {
            initJoinPoints();
        }

        public a() {}

        public a(w marker) {
            this();
        }

        public static void initJoinPoints() {
            k.a.c.c.e_2 factory;
            startStaticPart = (factory = new k.a.c.c.e_2("MessageSystemDetailsActivity.kt", a.class))
                    .V("method-execution",
                    factory.S("11", "start", "com.telvoro.winery.ui.activity.MessageSystemDetailsActivity$a",
                    "android.content.Context:com.telvoro.winery.http.model.message.MessageSystem", "context:data", "",
                    "void"), 0);
        }

        /**
         * The launch itself, run through the logging aspect rather than called directly. The
         * message goes under the same key that initData reads back.
         */
        public static final void startBody(a companion, Context context, MessageSystem system, c_2 joinPoint) {
            Intent intent = new Intent(context, MessageSystemDetailsActivity.class);
            intent.putExtra("data", system);
            // Only a non-Activity context gets the extra flag; an Activity context starts the
            // screen without it.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            context.startActivity(intent);
        }

        /**
         * Routes the call through LogAspect together with this method's Log2 annotation, so the
         * Intent is built and started only if the aspect proceeds.
         */
        @Log2
        public final void start(@e_2 Context context, @f_2 MessageSystem system) {
            try {
                // The body runs through LogAspect
                c_2 joinPoint = k.a.c.c.e_2.G(startStaticPart, this, this, context, system);
                LogAspect aspect = LogAspect.aspectOf();
                Object[] args = {this, context, system, joinPoint};
                k.a.b.f_2 proceedingJoinPoint = new MessageSystemDetailsLaunch(args).e(69648);
                // The annotation is fetched by reflection on the first call and kept in a static
                // field for all later calls.
                Annotation annotation = startAnnotation;
                if (annotation == null) {
                    annotation = a.class
                            .getDeclaredMethod("start", Context.class, MessageSystem.class)
                            .getAnnotation(Log2.class);
                    startAnnotation = annotation;
                }
                aspect.aroundJoinPoint(proceedingJoinPoint, (Log2) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Throws the argument as it is. Since T is erased, checked exceptions pass without a
         * throws clause. The declared return type lets call sites write "throw rethrow(...)" so
         * the branch ends there.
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
        // The extra may be missing. Data then stays null, and the screen shows no title, an empty
        // time, no icon and no content.
        this.data = ((MessageSystem) getExtra("data"));
        MessageSystem messageSystem = this.data;
        setTitle(messageSystem == null ? null : messageSystem.getName());

        String valueOf;
        MessageSystem messageSystem1 = this.data;
        Long create_time = messageSystem1 == null ? null : messageSystem1.getCreate_time();
        // create_time is in seconds. Null, zero or negative values show an empty time rather than
        // a date near the epoch.
        if (create_time != null && create_time.longValue() > 0) {
            TextView timeView = getTimeView();
            if (timeView != null) {
                DateUtils dateUtils = DateUtils.INSTANCE;
                MessageSystem messageSystem3 = data;
                Long create_time2 = messageSystem3 == null ? null : messageSystem3.getCreate_time();
                k0.m(create_time2);
                // Seconds to milliseconds for Date: 1,500,000,000 becomes 1,500,000,000,000.
                timeView.setText(dateUtils.formatFriendlyDate(new Date(create_time2.longValue() * 1000)));
            }
        } else {
            TextView timeView2 = getTimeView();
            if (timeView2 != null) {
                timeView2.setText("");
            }
        }

        MessageSystem messageSystem4 = this.data;
        // A null cover and an empty cover both take this branch, and no image request is made.
        if (TextUtils.isEmpty(messageSystem4 == null ? null : messageSystem4.getCover())) {
            ImageView iconView2 = getIconView();
            if (iconView2 != null) {
                iconView2.setVisibility(8);
            }
        } else {
            ImageView iconView3 = getIconView();
            if (iconView3 != null) {
                iconView3.setVisibility(0);
            }
            ImageRequests imageRequests = ImageLoader.with(getContext());
            MessageSystem messageSystem5 = data;
            l_2 requestBuilder = imageRequests.load(messageSystem5 == null ? null : messageSystem5.getCover());
            ImageView iconView4 = getIconView();
            k0.m(iconView4);
            requestBuilder.k1(iconView4);
        }

        MessageSystem messageSystem6 = this.data;
        String content = messageSystem6 == null ? null : messageSystem6.getContent();
        // Null or empty content leaves the browser view as it is: nothing is loaded and nothing is
        // cleared.
        if (!TextUtils.isEmpty(content)) {
            MessageSystem messageSystem7 = data;
            String content2 = messageSystem7 != null ? messageSystem7.getContent() : null;
            if (content2 != null) {
                // The four steps run in this order, each on the result of the one before, starting
                // from the raw content.
                valueOf = b0.k2(content2, "&lt;", "<", false, 4, null);
                if (valueOf != null) {
                    valueOf = b0.k2(valueOf, "&gt;", ">", false, 4, null);
                }
                if (valueOf != null) {
                    valueOf = b0.k2(valueOf, "&amp;", "&", false, 4, null);
                }
                if (valueOf != null) {
                    valueOf = b0.k2(valueOf, "&quot;", "\"", false, 4, null);
                }
            } else {
                valueOf = null;
            }
            BrowserView browserView = getBrowserView();
            if (browserView != null) {
                String str = valueOf;
                // Only non-null text is loaded, as HTML with no base URL.
                if (str != null) {
                    browserView.loadDataWithBaseURL(null, str, "text/html", "charset=UTF-8", null);
                }
            }
        }
    }

    @Override
    public void initView() {
        BrowserView browserView = getBrowserView();
        if (browserView != null) {
            browserView.attach(this);
        }
    }
}
