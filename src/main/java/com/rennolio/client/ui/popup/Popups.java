/*
 * Holds CopyPopupBuilder, a popup builder whose only setup is inflating the copy_popup layout. No
 * views are bound and no click listeners are registered here.
 */
package com.rennolio.client.ui.popup;

import android.content.Context;

import com.rennolio.base.PopupHolder;

import com.telvoro.winery.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Popups {

    /**
     * 复制弹窗
     */
    public static final class CopyPopupBuilder
        extends PopupHolder.Builder<CopyPopupBuilder> {

        public CopyPopupBuilder(@NotNull final Context context) {
            super(context);

            Intrinsics.checkNotNullParameter(context, "context");
            setContentView(R.layout.copy_popup);
        }
    }
}
