/*
 * Provides a reusable centered dialog builder with a title, a content container and cancel/confirm
 * buttons, each found lazily from the ui_dialog layout. Setters write into those views and return
 * the builder typed as the subclass B, so calls chain without casts. Content is inserted into
 * ll_ui_container, and the local cancelable flag lets click handling decide through
 * dismissIfCancelable whether a button press closes the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.telvoro.base.BaseDialog;

import com.telvoro.winery.other.AppConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * UI统一对话框
 */
public final class UiDialog {
    /**
     * B is the concrete subclass type, so each setter's (B) this cast returns the caller's own
     * builder type for chaining.
     */
    public static class UiDialogBuilder<B extends UiDialogBuilder<B>>
            extends BaseDialog.Builder<B> {

        /**
         * Each lazy runs its provider on first getValue and caches the view, or null if the id is
         * missing from the layout.
         */
        public final Lazy containerLayout$delegate = LazyKt.lazy(new containerProvider());
        public final Lazy titleView$delegate = LazyKt.lazy(new titleProvider());
        public final Lazy cancelView$delegate = LazyKt.lazy(new cancelProvider());
        public final Lazy confirmView$delegate = LazyKt.lazy(new confirmProvider());
        /**
         * Mirrors the value passed to setCancelable, defaulting to true, so dismissIfCancelable
         * can read it.
         */
        public boolean cancelable = true;

        public UiDialogBuilder(@NotNull Context context) {
            super(context);
            setContentView(com.telvoro.winery.R.layout.ui_dialog);
            setAnimStyle(AppConfig.DialogDefaults.getCenterStyle());
            setGravity(Gravity.CENTER);

            // Both lookups run here, after setContentView, so the lazies resolve against
            // ui_dialog; this builder itself defines no onClick for them.
            setOnClickListener(new TextView[]{getCancelView(), getConfirmView()});
        }

        private final TextView getCancelView() {
            return (TextView) this.cancelView$delegate.getValue();
        }

        private final TextView getConfirmView() {
            return (TextView) this.confirmView$delegate.getValue();
        }

        private final ViewGroup getContainerLayout() {
            return (ViewGroup) this.containerLayout$delegate.getValue();
        }

        private final TextView getTitleView() {
            return (TextView) this.titleView$delegate.getValue();
        }

        /**
         * Dismisses only while cancelable is true; after setCancelable(false) a button press
         * leaves the dialog open.
         */
        public final void dismissIfCancelable() {
            if (this.cancelable) {
                dismiss();
            }
        }

        @NotNull
        public final B setCancelable(boolean cancelable) {
            // The flag is stored before the base call so both this builder and the base dialog
            // agree on the same value.
            this.cancelable = cancelable;
            super.setCancelable(cancelable);
            return (B) this;
        }

        @NotNull
        public final B setCancelTextRes(@StringRes int resId) {
            // The string resource is resolved first, then routed through setCancelText so the null
            // check there applies.
            return setCancelText(getString(resId));
        }

        @NotNull
        public final B setCancelText(@Nullable CharSequence text) {
            TextView view = getCancelView();
            // If tv_ui_cancel is absent the text is silently dropped and the builder is still
            // returned.
            if (view != null) {
                view.setText(text);
            }
            return (B) this;
        }

        @NotNull
        public final B setConfirmTextRes(@StringRes int resId) {
            return setConfirmText(getString(resId));
        }

        @NotNull
        public final B setConfirmText(@Nullable CharSequence text) {
            TextView view = getConfirmView();
            if (view != null) {
                view.setText(text);
            }
            return (B) this;
        }

        @NotNull
        public final B setContentLayoutRes(@LayoutRes int layoutId) {
            // Inflated with the container as parent but not attached, so layout params fit the
            // container while addContentView performs the one insertion.
            return addContentView(LayoutInflater.from(getContext()).inflate(layoutId, getContainerLayout(), false));
        }

        @NotNull
        public final B addContentView(@Nullable View view) {
            ViewGroup group = getContainerLayout();
            if (group != null) {
                // Index 1 places the view after the container's first child, so the container must
                // already hold a child or addView throws IndexOutOfBoundsException; adding A then
                // B yields first, B, A.
                group.addView(view, 1);
            }
            return (B) this;
        }

        @NotNull
        public final B setTitleRes(@StringRes int resId) {
            return setTitle(getString(resId));
        }

        @NotNull
        public final B setTitle(@Nullable CharSequence text) {
            // A missing tv_ui_title makes this a no-op rather than an error.
            TextView view = getTitleView();
            if (view != null) {
                view.setText(text);
            }
            return (B) this;
        }

        /**
         * Resolves ll_ui_container from the builder's content when the containerLayout lazy is
         * first read; the title, cancel and confirm providers follow the same pattern for their
         * ids.
         */
        private final class containerProvider  extends Lambda<ViewGroup> implements Function0<ViewGroup> {

            containerProvider() {
                super(0);
            }

            @Override
            @Nullable
            public final ViewGroup invoke() {
                return (ViewGroup) UiDialogBuilder.this.findViewById(com.telvoro.winery.R.id.ll_ui_container);
            }
        }
        private final class titleProvider  extends Lambda<TextView> implements Function0<TextView> {

            titleProvider() {
                super(0);
            }

            @Override
            @Nullable
            public final TextView invoke() {
                return (TextView) UiDialogBuilder.this.findViewById(com.telvoro.winery.R.id.tv_ui_title);
            }
        }
        private final class cancelProvider  extends Lambda<TextView> implements Function0<TextView> {

            cancelProvider() {
                super(0);
            }

            @Override
            @Nullable
            public final TextView invoke() {
                return (TextView) UiDialogBuilder.this.findViewById(com.telvoro.winery.R.id.tv_ui_cancel);
            }
        }
        private final class confirmProvider  extends Lambda<TextView> implements Function0<TextView> {

            confirmProvider() {
                super(0);
            }

            @Override
            @Nullable
            public final TextView invoke() {
                return (TextView) UiDialogBuilder.this.findViewById(com.telvoro.winery.R.id.tv_ui_confirm);
            }
        }
    }
}
