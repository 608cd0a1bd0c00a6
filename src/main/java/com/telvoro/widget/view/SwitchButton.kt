/*
 * Draws a capsule track whose colour follows checked, with a white round thumb at the right end
 * when checked and the left end otherwise. The initial state comes from android:checked. Clicks go
 * through setChecked, which redraws and notifies the listener only when the state actually
 * changes.
 */
package com.telvoro.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.telvoro.winery.R

/**
 *  开关按钮：圆角轨道上一个圆形滑块，点击切换
 */
class SwitchButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackRect = RectF()

    /** 是否选中 */
    private var checked = false

    /** 选中状态监听 */
    private var listener: CheckedChangeListener? = null

    init {
        // Index 0 in the array is android:checked, the only attribute requested.
        val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.checked))
        checked = array.getBoolean(0, false)
        array.recycle()
        isClickable = true
        // User clicks take the same path as calls from code, so the listener hears both.
        setOnClickListener { setChecked(!checked) }
    }

    /**
     * 设置选中状态，变化时通知监听
     */
    fun setChecked(checked: Boolean) {
        if (this.checked == checked) {
            return
        }
        this.checked = checked
        invalidate()
        listener?.onCheckedChanged(this, checked)
    }

    fun isChecked(): Boolean {
        return checked
    }

    fun setOnCheckedChangeListener(listener: CheckedChangeListener?) {
        this.listener = listener
    }

    /**
     * Defaults to 48 by 28 dp, limited by the parent's spec. At density 3 that is 144 by 84 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((48 * density).toInt(), widthMeasureSpec),
            resolveSize((28 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        trackRect.set(paddingLeft.toFloat(), paddingTop.toFloat(), paddingLeft + w, paddingTop + h)
        paint.color = ContextCompat.getColor(context,
            if (checked) R.color.common_accent_color else R.color.switch_button_off_color)
        // A corner radius of h/2 makes both ends of the track semicircles.
        canvas.drawRoundRect(trackRect, h / 2, h / 2, paint)

        // 选中时滑块在右边
        val radius = h / 2 - h / 10
        // The thumb radius is 0.4h. With h = 84 the radius is 33.6 and the centre sits 42 from the
        // track end, leaving an 8.4 px gap.
        val cx = if (checked) trackRect.right - h / 2 else trackRect.left + h / 2
        paint.color = ContextCompat.getColor(context, R.color.white)
        canvas.drawCircle(cx, trackRect.centerY(), radius, paint)
    }

    /**
     * 选中状态监听
     */
    interface CheckedChangeListener {
        fun onCheckedChanged(button: SwitchButton, checked: Boolean)
    }
}
