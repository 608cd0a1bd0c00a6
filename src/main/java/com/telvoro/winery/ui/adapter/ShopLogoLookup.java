/*
 * Zero-argument Kotlin function that finds the shop logo image view in an order-card holder, with
 * super(0) declaring its arity. Each invoke searches again, and a non-ImageView under that id
 * makes the cast throw.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class ShopLogoLookup extends Lambda<ImageView> implements Function0<ImageView> {
    public final OrderListAdapter.ViewHolder $holder;

    public ShopLogoLookup(OrderListAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final ImageView invoke() {
        View findViewById = this.$holder.findViewById(R.id.iv_shop_logo);
        return (ImageView) findViewById;
    }
}
