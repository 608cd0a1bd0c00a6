/*
 * Row view that inflates a fixed layout into itself, finds its left and right text views and
 * applies the optional XML text and hint attributes. It then makes the whole row clickable and
 * uses the theme's selectable background when no background is set.
 */
package com.telvoro.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.telvoro.winery.R

/**
 *  设置条：左边是名称，右边是内容和箭头
 */
class SettingBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val leftView: TextView
    private val rightView: TextView

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout; the
        // non-null assertions below throw if the layout lacks either id.
        LayoutInflater.from(context).inflate(R.layout.widget_setting_bar, this, true)
        leftView = findViewById<TextView>(R.id.tv_setting_bar_left)!!
        rightView = findViewById<TextView>(R.id.tv_setting_bar_right)!!

        val array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar)
        // Only attributes that are present override the layout, so the layout's own text stays
        // otherwise.
        if (array.hasValue(R.styleable.SettingBar_bar_leftText)) {
            leftView.text = array.getString(R.styleable.SettingBar_bar_leftText)
        }
        if (array.hasValue(R.styleable.SettingBar_bar_rightText)) {
            rightView.text = array.getString(R.styleable.SettingBar_bar_rightText)
        }
        if (array.hasValue(R.styleable.SettingBar_bar_rightHint)) {
            rightView.hint = array.getString(R.styleable.SettingBar_bar_rightHint)
        }
        // The TypedArray must be recycled after it has been read.
        array.recycle()

        // 整行可点击
        isClickable = true
        val outValue = TypedValue()
        // Applies only when XML or a style gave no background, so a custom background is kept.
        if (background == null && context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            setBackgroundResource(outValue.resourceId)
        }
        // Set in code, so this overrides any gravity in the layout.
        rightView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }

    /**
     * 设置右边的内容
     */
    fun setRightText(text: CharSequence?): SettingBar {
        rightView.text = text
        return this
    }

    /** 右边的内容（Kotlin 里 rightText 和 getRightText() 两种写法都有） */
    @get:JvmName("rightText")
    val rightText: String?
        get() = rightView.text?.toString()

    fun getRightText(): String? {
        return rightText
    }

    fun getRightView(): TextView {
        return rightView
    }
}
