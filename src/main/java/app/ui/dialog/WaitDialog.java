/*
 * Builds a non-cancelable waiting dialog from the wait_dialog layout with an optional message
 * line. The message view is found lazily, and setMessage both sets its text and shows or hides it
 * depending on whether text is null.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.telvoro.base.BaseDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 等待对话框
 */
public final class WaitDialog {

    public static final class WaitDialogBuilder
            extends BaseDialog.Builder<WaitDialogBuilder> {

        public final Lazy messageView$delegate = LazyKt.lazy(new MessageViewProvider());

        public WaitDialogBuilder(@NotNull Context context) {
            super(context);
            setContentView(com.telvoro.winery.R.layout.wait_dialog);
            // Uses the platform toast animation instead of an AppConfig style.
            setAnimStyle(android.R.style.Animation_Toast);

            // Back press and outside touches both fail to close it, so the owner must dismiss it
            // in code.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        private final TextView getMessageView() {
            return (TextView) this.messageView$delegate.getValue();
        }

        @NotNull
        public final WaitDialogBuilder setMessageRes(@StringRes int resId) {
            return setMessage(getString(resId));
        }

        /**
         * Null text hides the view with GONE; any non-null text, even an empty string, leaves it
         * VISIBLE.
         */
        @NotNull
        public final WaitDialogBuilder setMessage(@Nullable CharSequence text) {
            TextView view = getMessageView();
            if (view != null) {
                view.setText(text);
            }
            // Reads the same cached lazy, so this returns the view found above.
            view = getMessageView();
            if (view != null) {
                view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            }
            return this;
        }

        private final class MessageViewProvider  extends Lambda<TextView> implements Function0<TextView> {

            MessageViewProvider() {
                super(0);
            }

            @Override
            @Nullable
            public final TextView invoke() {
                return (TextView) WaitDialogBuilder.this.findViewById(com.telvoro.winery.R.id.tv_wait_message);
            }
        }
    }
}
