/*
 * Builds and shows an Android PopupWindow through a chained Builder whose self type B lets
 * subclass setters return the subclass. The layout, size and animation setters record their values
 * until build, and once a popup exists they also apply the value to it. build needs a content
 * view; it creates the popup and stores it, and the show methods call build on first use. Views
 * registered with setOnClickListener send their clicks to the builder's own onClick, which
 * subclasses override.
 */
package com.rennolio.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes

/**
 *  弹窗技术基类：PopupWindow，由 [Builder] 构建
 */
open class PopupHolder(context: Context) : PopupWindow(context) {

    /**
     *  弹窗构建器，B 为子类自身，设置方法可以链式调用
     */
    @Suppress("UNCHECKED_CAST")
    open class Builder<B : Builder<B>>(val context: Context) : View.OnClickListener {

        /** 弹窗对象，build 之后才有 */
        var popupWindow: PopupHolder? = null
            private set

        /** 布局 */
        private var contentView: View? = null

        /** 动画样式 */
        @StyleRes
        private var animStyle: Int = 0

        /** 宽度和高度 */
        private var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

        /**
         * 设置布局
         */
        open fun setContentView(@LayoutRes id: Int): B {
            // 用一个 FrameLayout 作为父布局，这样布局文件根节点的 layout 参数才会生效
            return setContentView(LayoutInflater.from(context).inflate(id, FrameLayout(context), false))
        }

        /**
         * Width and height are taken from the view's layout params when it has them, so a later
         * setWidth or setHeight wins, but an earlier one is overwritten.
         */
        open fun setContentView(view: View): B {
            contentView = view
            val params = view.layoutParams
            if (params != null) {
                width = params.width
                height = params.height
            }
            popupWindow?.contentView = view
            return this as B
        }

        open fun setWidth(width: Int): B {
            this.width = width
            popupWindow?.width = width
            return this as B
        }

        open fun setHeight(height: Int): B {
            this.height = height
            popupWindow?.height = height
            return this as B
        }

        open fun setAnimStyle(@StyleRes id: Int): B {
            animStyle = id
            popupWindow?.animationStyle = id
            return this as B
        }

        /**
         * 设置点击事件，由 [onClick] 处理
         */
        open fun setOnClickListener(@IdRes vararg ids: Int): B {
            // Ids are looked up in the content view, so call this after setContentView; ids that
            // are not found are skipped without error.
            for (id in ids) {
                findViewById<View>(id)?.setOnClickListener(this)
            }
            return this as B
        }

        open fun setOnClickListener(vararg views: View?): B {
            for (view in views) {
                view?.setOnClickListener(this)
            }
            return this as B
        }

        /**
         * This does nothing here; subclasses override it to handle every view registered through
         * setOnClickListener.
         */
        override fun onClick(view: View) {}

        @Suppress("UNCHECKED_CAST")
        fun <V : View?> findViewById(@IdRes id: Int): V? {
            return contentView?.findViewById<View>(id) as V?
        }

        fun getString(@StringRes id: Int): String {
            return context.getString(id)
        }

        /**
         * 创建弹窗
         */
        open fun build(): PopupHolder {
            val view = contentView ?: throw IllegalArgumentException("PopupWindow layout cannot be empty")
            val popup = PopupHolder(context)
            popup.contentView = view
            popup.width = width
            popup.height = height
            // Focusable plus outside touchable, with a background drawable set, lets a touch
            // outside the popup dismiss it; the transparent colour leaves the layout's own look.
            popup.isFocusable = true
            popup.isOutsideTouchable = true
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Zero means no style was set, so the PopupWindow's default animation stays.
            if (animStyle != 0) {
                popup.animationStyle = animStyle
            }
            // Each call makes a new popup, and the builder then tracks only the newest one.
            popupWindow = popup
            return popup
        }

        /**
         * 显示在 anchor 下方
         */
        open fun showAsDropDown(anchor: View?) {
            if (anchor == null) return
            // The popup is built on the first show; a null anchor shows nothing.
            if (popupWindow == null) build()
            popupWindow?.showAsDropDown(anchor)
        }

        /**
         * 显示在 parent 里的 gravity 位置
         */
        @JvmOverloads
        open fun showAtLocation(parent: View?, gravity: Int = Gravity.CENTER, x: Int = 0, y: Int = 0) {
            if (parent == null) return
            if (popupWindow == null) build()
            popupWindow?.showAtLocation(parent, gravity, x, y)
        }

        fun isShowing(): Boolean {
            // This returns false before build as well as when the popup is hidden.
            return popupWindow?.isShowing == true
        }

        fun dismiss() {
            popupWindow?.dismiss()
        }
    }
}
