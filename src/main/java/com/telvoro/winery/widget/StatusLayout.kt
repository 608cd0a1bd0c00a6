/*
 * An overlay that a page shows over its content for loading, empty or error states. The inner
 * layout is inflated and added on the first show. The icon and text setters act only after that,
 * since their views exist from then on. Hide makes the overlay invisible rather than removing it,
 * and any tap on it goes to the retry listener.
 */
package com.telvoro.winery.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.telvoro.winery.R

/**
 *  状态布局：盖在内容上面，显示加载中、空数据和错误提示
 */
class StatusLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 主布局，第一次显示时才创建 */
    private var mainLayout: ViewGroup? = null
    private var iconView: ImageView? = null
    private var textView: TextView? = null

    /** 重试监听 */
    private var retryListener: OnRetryListener? = null

    /**
     * 显示
     */
    fun show() {
        // Inflation comes before the visibility check, so the first show always has views.
        if (mainLayout == null) {
            initLayout()
        }
        if (isShow()) {
            return
        }
        mainLayout?.visibility = View.VISIBLE
    }

    /**
     * 隐藏
     */
    fun hide() {
        if (mainLayout == null || !isShow()) {
            return
        }
        // Stops a running loading spin so it does not keep animating while hidden.
        iconView?.clearAnimation()
        // INVISIBLE keeps the overlay in the layout, so show only flips visibility back.
        mainLayout?.visibility = View.INVISIBLE
    }

    /**
     * 是否显示了
     */
    fun isShow(): Boolean {
        // False before the first show, since nothing has been inflated yet.
        return mainLayout != null && mainLayout?.visibility == View.VISIBLE
    }

    /**
     * 设置提示图标，请在 show 方法之后调用
     */
    fun setIcon(@DrawableRes id: Int) {
        setIcon(ContextCompat.getDrawable(context, id))
    }

    fun setIcon(drawable: Drawable?) {
        // Before the first show the icon view is null and the call is ignored.
        val icon = iconView ?: return
        // Stops any loading rotation so a static icon does not keep spinning.
        icon.clearAnimation()
        icon.setImageDrawable(drawable)
        // A null drawable hides the icon with GONE so it takes no space.
        icon.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }

    /**
     * 设置加载动画：raw 里的图片在图标位置转动
     */
    fun setAnimResource(@RawRes id: Int) {
        val icon = iconView ?: return
        // use closes the stream after decoding.
        val bitmap = resources.openRawResource(id).use { BitmapFactory.decodeStream(it) }
        icon.setImageDrawable(BitmapDrawable(resources, bitmap))
        icon.visibility = View.VISIBLE
        // Pivots at half width and half height, so the image spins about its center: one turn per
        // 1000 ms, repeating until clearAnimation.
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1000
        animation.repeatCount = Animation.INFINITE
        animation.interpolator = LinearInterpolator()
        icon.startAnimation(animation)
    }

    /**
     * 设置提示文本，请在 show 方法之后调用
     */
    fun setHint(@StringRes id: Int) {
        setHint(resources.getString(id))
    }

    fun setHint(text: CharSequence?) {
        val hint = textView ?: return
        hint.text = text ?: ""
        // Null or empty text hides the hint.
        hint.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * 初始化提示的布局
     */
    private fun initLayout() {
        val layout = LayoutInflater.from(context).inflate(R.layout.widget_status_layout, this, false) as ViewGroup
        iconView = layout.findViewById(R.id.iv_status_icon)
        textView = layout.findViewById(R.id.tv_status_text)
        // 盖住内容，点击时重试
        layout.isClickable = true
        // A tap anywhere on the overlay calls the listener, if one is set.
        layout.setOnClickListener { retryListener?.onRetry(this) }
        mainLayout = layout
        // Added last, so it draws above the children already in the frame.
        addView(layout)
    }

    /**
     * 设置重试监听器
     */
    fun setOnRetryListener(listener: OnRetryListener?) {
        // Can be set before or after show; the click lambda reads the field at tap time.
        retryListener = listener
    }

    /**
     * 重试监听器
     */
    fun interface OnRetryListener {

        /**
         * 点击了重试
         */
        fun onRetry(layout: StatusLayout)
    }
}
