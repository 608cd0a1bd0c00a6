/*
 * Shows a screen with a title and a scrollable, selectable text body, both passed in as intent
 * extras. Callers go through Companion.start, which hands the launch to LogAspect as
 * around-advice; when the advice proceeds, the RuleLaunch closure continues into startBody, which
 * builds the intent. TITLE_KEY and DESC_KEY are the shared names that tie the extras written in
 * startBody to what initView reads back.
 */
package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.aop.LogAspect;
import com.telvoro.winery.app.AppActivity;

import com.telvoro.winery.aop.Log;
import app.ui.launch.RuleLaunch;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
        // The key is the one startBody uses for the title extra.
        setTitle(getString(TITLE_KEY));
        if (getTextView() != null) {
            TextView textView = getTextView();
            // Scrolling movement lets a long description scroll inside the TextView itself,
            // without a surrounding scroll container.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        if (getTextView() != null) {
            TextView textView = getTextView();
            textView.setTextIsSelectable(true);
        }
        if (getTextView() != null) {
            TextView textView = getTextView();
            // DESC_KEY pairs this text with the desc extra stored in startBody.
            textView.setText(getString(DESC_KEY));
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
            // Runs from the static initializer, so startPart exists before any call to start; it
            // records the start signature (Context, String, String, returning void) that every
            // join point built in start points back to.
            Factory factory = new Factory("RuleActivity.kt", Companion.class);
            startPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "start", "com.telvoro.winery.ui.activity.RuleActivity$a",
                            "android.content.Context:java.lang.String:java.lang.String", "context:title:desc", "", "void"), 0);
        }

        // The actual launch; reached through LogAspect from start
        public static final void startBody(Companion companion, Context context, String title, String desc, JoinPoint joinPoint) {
            Intent intent = new Intent(context, RuleActivity.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context, such as the application
                // context, throws unless FLAG_ACTIVITY_NEW_TASK is set.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(TITLE_KEY, title);
            intent.putExtra(DESC_KEY, desc);
            context.startActivity(intent);
        }

        @Log
        public final void start(@NotNull Context context, @Nullable String title, @Nullable String desc) throws Throwable {
            JoinPoint joinPoint = Factory.makeJP(startPart, this, this, new Object[]{context, title, desc});
            LogAspect aspect = LogAspect.aspectOf();
            // The closure carries the receiver, the three arguments and the join point, which is
            // what lets the advice proceed into startBody.
            ProceedingJoinPoint proceedingJoinPoint = new RuleLaunch(new Object[]{this, context, title, desc, joinPoint}).linkClosureAndJoinPoint(69648);
            Annotation annotation = startAnnotation;
            // The Log annotation is fetched by reflection only on the first call and cached in
            // startAnnotation for later ones.
            if (annotation == null) {
                annotation = Companion.class.getDeclaredMethod("start", Context.class, String.class, String.class)
                        .getAnnotation(Log.class);
                startAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
        }
    }
}
