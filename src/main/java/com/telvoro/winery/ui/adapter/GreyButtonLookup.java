/*
 * Zero-argument Kotlin function that finds the grey action button in an order-card holder, with
 * super(0) declaring its arity. Each invoke searches again, and the cast throws if that id names
 * something other than a Button.
 */
package com.telvoro.winery.ui.adapter;

import android.view.View;
import android.widget.Button;

import com.telvoro.winery.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.Nullable;

public final class GreyButtonLookup extends Lambda<Button> implements Function0<Button> {
    public final OrderListAdapter.ViewHolder $holder;

    public GreyButtonLookup(OrderListAdapter.ViewHolder viewHolder) {
        super(0);
        this.$holder = viewHolder;
    }

    @Override
    @Nullable
    public final Button invoke() {
        View findViewById = this.$holder.findViewById(R.id.btn_grey);
        return (Button) findViewById;
    }
}
