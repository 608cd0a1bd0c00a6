package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.aop.LogAspect;
import com.telvoro.winery.app.AppActivity;

import shared.support.core.annotation.Log2;
import app.ui.launch.RuleLaunch;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0014J\b\u0010\u000b\u001a\u00020\fH\u0014J\b\u0010\r\u001a\u00020\fH\u0014R\u001d\u0010\u0003\u001a\u0004\u0018\u00010\u00048BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000f", d2 = {"Lcom/telvoro/winery/ui/activity/RuleActivity;", "Lcom/telvoro/winery/app/AppActivity;", "()V", "textView", "Landroid/widget/TextView;", "getTextView", "()Landroid/widget/TextView;", "textView$delegate", "Lkotlin/Lazy;", "getLayoutId", "", "initData", "", "initView", "Companion", "app_release"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class RuleActivity extends AppActivity {

    @NotNull
    public static final String DESC_KEY = "desc";
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final String TITLE_KEY = "title";
    @NotNull
    public final Lazy<TextView> textView$delegate = LazyKt.lazy(() -> (TextView) findViewById(R.id.tv_desc));

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.rule_activity;
    }

    private final TextView getTextView() {
        return (TextView) this.textView$delegate.getValue();
    }

    @Override
    public void initView() {
        setTitle(getString(TITLE_KEY));
        if (getTextView() != null) {
            TextView textView = getTextView();
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        if (getTextView() != null) {
            TextView textView2 = getTextView();
            textView2.setTextIsSelectable(true);
        }
        if (getTextView() != null) {
            TextView textView3 = getTextView();
            textView3.setText(getString(DESC_KEY));
        }
    }

    public static final class Companion {
        public static JoinPoint.StaticPart startPart = null;
        public static Annotation startAnnotation;

        static {
            initStaticParts();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void initStaticParts() {
            Factory factory = new Factory("RuleActivity.kt", Companion.class);
            startPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "start", "com.telvoro.winery.ui.activity.RuleActivity$a",
                            "android.content.Context:java.lang.String:java.lang.String", "context:title:desc", "", "void"), 0);
        }

        // The actual launch; reached through LogAspect from start
        public static final void startBody(Companion companion, Context context, String title, String desc, JoinPoint joinPoint) {
            Intent intent = new Intent(context, RuleActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(TITLE_KEY, title);
            intent.putExtra(DESC_KEY, desc);
            context.startActivity(intent);
        }

        @Log2
        public final void start(@NotNull Context context, @Nullable String title, @Nullable String desc) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(startPart, this, this, new Object[]{context, title, desc});
            LogAspect aspect = LogAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new RuleLaunch(new Object[]{this, context, title, desc, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                annotation = Companion.class.getDeclaredMethod("start", Context.class, String.class, String.class)
                        .getAnnotation(Log2.class);
                startAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Log2) annotation);
        }
    }
}
