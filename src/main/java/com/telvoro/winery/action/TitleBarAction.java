/*
 * Adds title bar helpers to whatever implements getTitleBar. Right-title calls go to that bar and
 * do nothing when it is null. obtainTitleBar lets implementers find the bar in their own layout.
 * The interface also extends OnTitleBarListener, so implementers handle the bar's clicks.
 */
package com.telvoro.winery.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 标题栏意图。
 * Java 接口：Kotlin 子类里写 titleBar 时是 getTitleBar() 的属性写法，又不会和子类自己的
 * private titleBar 字段冲突。
 */
public interface TitleBarAction extends OnTitleBarListener {

    /**
     * 获取标题栏对象
     */
    @Nullable
    TitleBar getTitleBar();

    /**
     * 设置右标题
     */
    default void setRightTitle(@StringRes int id) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // Resolves the string with the bar's resources, then uses the CharSequence overload.
            setRightTitle(titleBar.getResources().getString(id));
        }
    }

    default void setRightTitle(@Nullable CharSequence title) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightTitle(title);
        }
    }

    @Nullable
    default CharSequence getRightTitle() {
        TitleBar titleBar = getTitleBar();
        return titleBar == null ? null : titleBar.getRightTitle();
    }

    /**
     * 递归查找布局里的标题栏
     */
    @Nullable
    default TitleBar obtainTitleBar(@Nullable ViewGroup group) {
        if (group == null) {
            return null;
        }
        // Searches depth-first in child order, checking each child before its subtree. The first
        // TitleBar met is returned, and deeper or later ones are ignored.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
