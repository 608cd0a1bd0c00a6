/*
 * Dialog that turns the single show and dismiss callbacks of the platform dialog into lists of
 * listeners, plus a Builder that configures and creates it. BaseDialog registers itself as the
 * platform listener and passes each event to a copy of its list; on dismiss it first cancels the
 * tasks it posted through HandlerAction. Builder setters store values in fields and, once a dialog
 * exists, also apply them to it at once. build needs a content view, creates the dialog through
 * createDialog, sets up its window, moves the waiting show and dismiss listeners onto it and then
 * runs the create listeners. show builds lazily and does nothing for a finishing or destroyed
 * Activity.
 */
package com.telvoro.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.telvoro.base.action.AnimAction
import com.telvoro.base.action.HandlerAction
import com.telvoro.winery.R
import com.telvoro.winery.other.AppConfig

/**
 *  对话框技术基类：监听集合，由 [Builder] 构建
 */
open class BaseDialog @JvmOverloads constructor(context: Context, @StyleRes themeResId: Int = R.style.BaseDialogTheme) :
    AppCompatDialog(context, themeResId), HandlerAction,
    DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * Duplicates are allowed, so a listener added twice runs twice.
     */
    private val showListeners: MutableList<OnShowListener> = ArrayList()
    private val dismissListeners: MutableList<OnDismissListener> = ArrayList()

    /**
     * The platform dialog holds only one listener of each kind; a later call to setOnShowListener
     * or setOnDismissListener on this dialog would replace this one and stop the lists from
     * firing.
     */
    init {
        // 系统的显示和销毁回调转发给各个监听器
        super.setOnShowListener(this)
        super.setOnDismissListener(this)
    }

    fun addOnShowListener(listener: OnShowListener?) {
        // Null listeners are ignored rather than stored.
        if (listener != null) showListeners.add(listener)
    }

    fun addOnDismissListener(listener: OnDismissListener?) {
        if (listener != null) dismissListeners.add(listener)
    }

    fun removeOnDismissListener(listener: OnDismissListener?) {
        // Removes the first matching entry; an absent listener is a no-op.
        dismissListeners.remove(listener)
    }

    override fun onShow(dialog: DialogInterface?) {
        // A copy is iterated so a listener can add or remove listeners during dispatch without a
        // ConcurrentModificationException.
        for (listener in ArrayList(showListeners)) {
            listener.onShow(this)
        }
    }

    /**
     * Tasks posted through this dialog's post or postDelayed use the dialog as token, which is
     * what removeCallbacks() clears.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        // 对话框关闭后不再执行它发出的延迟任务
        removeCallbacks()
        for (listener in ArrayList(dismissListeners)) {
            listener.onDismiss(this)
        }
    }

    /**
     * 显示监听器
     */
    fun interface OnShowListener {
        fun onShow(dialog: BaseDialog?)
    }

    /**
     * 创建监听器
     */
    fun interface OnCreateListener {
        fun onCreate(dialog: BaseDialog?)
    }

    /**
     * 销毁监听器
     */
    fun interface OnDismissListener {
        fun onDismiss(dialog: BaseDialog?)
    }

    /**
     *  对话框构建器，B 为子类自身，设置方法可以链式调用
     */
    @Suppress("UNCHECKED_CAST")
    open class Builder<B : Builder<B>>(context: Context) : View.OnClickListener, HandlerAction {

        // 调用方在 Kotlin 里既写 context / dialog / resources，也写 getContext() / getDialog() /
        // getResources()：属性的 JVM 名另取，Java 只看到 getXxx() 方法。属性写成 private set 的
        // var，隔着 Java 子类（UiDialogBuilder）时 Kotlin 才仍然认得 getXxx() 方法

        /** 上下文 */
        @get:JvmName("context")
        var context: Context = context
            /**
             * The setter is private, so the context is fixed at construction.
             */
            private set

        /** 对话框对象，build 之后才有 */
        @get:JvmName("dialog")
        var dialog: BaseDialog? = null
            /**
             * Assigned only in build and replaced by every later build.
             */
            private set

        @get:JvmName("resources")
        var resources: Resources = context.resources
            private set

        fun getContext(): Context {
            return context
        }

        /** 布局 */
        private var contentView: View? = null

        /** 主题样式 */
        @StyleRes
        private val themeId: Int = R.style.BaseDialogTheme

        /** 动画样式 */
        @StyleRes
        private var animStyle: Int = AnimAction.ANIM_DEFAULT

        /** 重心位置 */
        private var gravity: Int = Gravity.NO_GRAVITY

        /** 水平外边距 */
        private var horizontal: Int = 0

        /** 背景遮盖层透明度 */
        private var backgroundDimAmount: Float = AppConfig.DialogDefaults.background()

        /** 是否能被取消 */
        private var cancelable: Boolean = true

        /** 点击空白是否能够取消 */
        private var canceledOnTouchOutside: Boolean = true

        /**
         * Create listeners stay for the builder's lifetime and run on every build; the show and
         * dismiss lists only hold listeners until the first build.
         */
        private val createListeners: MutableList<OnCreateListener> = ArrayList()
        private val showListeners: MutableList<OnShowListener> = ArrayList()
        private val dismissListeners: MutableList<OnDismissListener> = ArrayList()

        /**
         * 设置布局
         */
        open fun setContentView(@LayoutRes id: Int): B {
            // 用一个 FrameLayout 作为父布局，这样布局文件根节点的 layout 参数才会生效
            return setContentView(LayoutInflater.from(context).inflate(id, FrameLayout(context), false))
        }

        open fun setContentView(view: View): B {
            contentView = view
            // After build, a new view also replaces the dialog's content immediately.
            dialog?.setContentView(view)
            return this as B
        }

        open fun getContentView(): View? {
            return contentView
        }

        /**
         * 设置重心位置
         */
        open fun setGravity(gravity: Int): B {
            this.gravity = gravity
            // After build, only the window gravity changes here; the animation and width chosen
            // from gravity are recomputed on setAnimStyle, setHorizontal or the next build.
            dialog?.window?.setGravity(gravity)
            return this as B
        }

        /**
         * 设置动画，AnimAction.ANIM_DEFAULT 时按重心位置选择
         */
        open fun setAnimStyle(@StyleRes id: Int): B {
            animStyle = id
            // Applied at once when the dialog already exists, otherwise at build.
            if (dialog != null) applyAnimStyle(dialog!!)
            return this as B
        }

        /**
         * 设置水平方向的外边距（像素）
         */
        open fun setHorizontal(horizontal: Int): B {
            this.horizontal = horizontal
            // Applied at once when the dialog already exists, otherwise at build.
            if (dialog != null) applyWindowSize(dialog!!)
            return this as B
        }

        /**
         * 设置背景遮盖层的透明度
         */
        open fun setBackgroundDimAmount(dimAmount: Float): B {
            backgroundDimAmount = dimAmount
            dialog?.window?.setDimAmount(dimAmount)
            return this as B
        }

        /**
         * 是否可以取消（返回键和点击外部）
         */
        open fun setCancelable(cancelable: Boolean): B {
            this.cancelable = cancelable
            dialog?.setCancelable(cancelable)
            return this as B
        }

        /**
         * 是否可以通过点击空白区域取消
         */
        open fun setCanceledOnTouchOutside(cancel: Boolean): B {
            canceledOnTouchOutside = cancel
            dialog?.setCanceledOnTouchOutside(cancel)
            return this as B
        }

        fun addOnCreateListener(listener: OnCreateListener): B {
            createListeners.add(listener)
            return this as B
        }

        fun addOnShowListener(listener: OnShowListener): B {
            // Before build a listener waits in the list and is moved in build; after build it goes
            // straight to the dialog.
            if (dialog != null) dialog!!.addOnShowListener(listener) else showListeners.add(listener)
            return this as B
        }

        fun addOnDismissListener(listener: OnDismissListener): B {
            if (dialog != null) dialog!!.addOnDismissListener(listener) else dismissListeners.add(listener)
            return this as B
        }

        /**
         * 设置点击事件，由 [onClick] 处理
         */
        open fun setOnClickListener(@IdRes vararg ids: Int): B {
            // Views are looked up in contentView, so this must follow setContentView; ids that are
            // not found are skipped.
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
         * 点击事件，子类按 id 处理
         */
        override fun onClick(view: View) {}

        /**
         * 创建对话框
         */
        open fun build(): BaseDialog {
            // build fails with IllegalArgumentException when setContentView was never called.
            val view = contentView ?: throw IllegalArgumentException("Dialog layout cannot be empty")
            // 已在别的父布局里时先移除
            (view.parent as ViewGroup?)?.removeView(view)
            // createDialog is the hook for subclasses; each call makes a new dialog.
            val dialog = createDialog(context, themeId)
            this.dialog = dialog
            dialog.setContentView(view)
            // setCanceledOnTouchOutside(true) 会让对话框重新可以取消，所以先设置它
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.setCancelable(cancelable)
            dialog.window?.let {
                // A transparent window background leaves only the content view's own background
                // visible.
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // NO_GRAVITY is shown centred, but the stored value stays NO_GRAVITY, so
                // applyAnimStyle still picks the scale animation.
                it.setGravity(if (gravity == Gravity.NO_GRAVITY) Gravity.CENTER else gravity)
                it.setDimAmount(backgroundDimAmount)
                // The dim flag is added only for a positive amount, so 0 gives no dimming at all.
                if (backgroundDimAmount > 0) it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            applyAnimStyle(dialog)
            applyWindowSize(dialog)
            for (listener in showListeners) dialog.addOnShowListener(listener)
            for (listener in dismissListeners) dialog.addOnDismissListener(listener)
            // The lists are emptied after the transfer, so a later build does not get these
            // listeners again.
            showListeners.clear()
            dismissListeners.clear()
            // Create listeners run last, when the content and window are already set up and before
            // the dialog is shown.
            for (listener in createListeners) listener.onCreate(dialog)
            return dialog
        }

        /**
         * 创建对话框对象（子类可以重写此方法来创建自己的对话框）
         */
        protected open fun createDialog(context: Context, @StyleRes themeId: Int): BaseDialog {
            return BaseDialog(context, themeId)
        }

        private fun applyAnimStyle(dialog: BaseDialog) {
            val style = if (animStyle == AnimAction.ANIM_DEFAULT) {
                // 默认动画由对话框的位置决定
                when (gravity) {
                    // Only these two exact values get the bottom animation; BOTTOM or START, for
                    // example, falls to the scale animation.
                    Gravity.BOTTOM, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL -> AnimAction.ANIM_BOTTOM
                    else -> AnimAction.ANIM_SCALE
                }
            } else {
                animStyle
            }
            dialog.window?.setWindowAnimations(style)
        }

        private fun applyWindowSize(dialog: BaseDialog) {
            val window = dialog.window ?: return
            // Gravity BOTTOM or CENTER_HORIZONTAL masked with VERTICAL_GRAVITY_MASK gives BOTTOM,
            // so the width is MATCH_PARENT; CENTER or NO_GRAVITY gives WRAP_CONTENT.
            val params = window.attributes
            // 底部弹出的对话框铺满宽度，其余的按内容宽度，并留出水平外边距
            params.width = if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM)
                WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // A positive margin forces full width and pads the decor view on both sides; 48 px
            // leaves content that spans the screen width minus 96 px.
            if (horizontal > 0) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                window.decorView.setPadding(horizontal, 0, horizontal, 0)
            }
            // The params are written back so the window picks up the new size.
            window.attributes = params
        }

        /**
         * 显示对话框，没有创建时先创建
         */
        open fun show() {
            // When the context chain holds no Activity, the activity is null and showing goes
            // ahead.
            val activity = getActivity()
            if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
                return
            }
            // Builds on the first show, so calling build separately is optional.
            if (dialog == null) {
                build()
            }
            // Calling show on a dialog that is already visible does nothing.
            if (dialog?.isShowing == true) {
                return
            }
            dialog?.show()
        }

        /**
         * 销毁当前对话框
         */
        open fun dismiss() {
            val activity = getActivity()
            // Unlike show, dismiss also does nothing when no Activity is found in the context
            // chain.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            dialog?.dismiss()
        }

        fun isCreated(): Boolean {
            return dialog != null
        }

        fun isShowing(): Boolean {
            return dialog?.isShowing == true
        }

        /**
         * 获取当前的对话框，没有创建时返回 null
         */
        fun getDialog(): BaseDialog? {
            return dialog
        }

        /**
         * 根据 id 查找布局里的 View
         */
        @Suppress("UNCHECKED_CAST")
        fun <V : View?> findViewById(@IdRes id: Int): V? {
            // Returns null before setContentView; the cast to V is unchecked.
            return contentView?.findViewById<View>(id) as V?
        }

        fun getResources(): Resources {
            return resources
        }

        fun getString(@StringRes id: Int): String {
            return context.getString(id)
        }

        fun getString(@StringRes id: Int, vararg formatArgs: Any?): String {
            return context.getString(id, *formatArgs)
        }

        fun getDrawable(@DrawableRes id: Int): Drawable? {
            return ContextCompat.getDrawable(context, id)
        }

        fun getColor(id: Int): Int {
            return ContextCompat.getColor(context, id)
        }

        /**
         * 对话框所在的 Activity
         */
        fun getActivity(): Activity? {
            // Unwraps ContextWrapper layers, so a ContextThemeWrapper around an Activity yields
            // that Activity; an application context ends the loop with null.
            var ctx: Context? = context
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return ctx
                ctx = ctx.baseContext
            }
            return null
        }

        /**
         * 显示软键盘
         */
        fun showKeyboard(view: View?) {
            if (view == null) return
            // Focus is requested first so the keyboard opens for this view.
            view.requestFocus()
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            manager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * 隐藏软键盘
         */
        fun hideKeyboard(view: View?) {
            if (view == null) return
            val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            manager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
