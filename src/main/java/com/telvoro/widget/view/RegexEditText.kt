/*
 * Adds itself as an InputFilter that keeps an edit only if the whole resulting text matches the
 * pattern set by setInputRegex. Without a pattern, every edit passes.
 */
package com.telvoro.widget.view

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import java.util.regex.Pattern

/**
 *  正则输入限制编辑框：输入后的整段文字不符合正则时，这次输入不生效
 */
class RegexEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), InputFilter {

    /** 正则表达式 */
    private var pattern: Pattern? = null

    /**
     * 设置输入正则，null 表示不限制
     */
    fun setInputRegex(regex: String?) {
        if (regex.isNullOrEmpty()) {
            pattern = null
            filters = filters.filter { it !== this }.toTypedArray()
            return
        }
        // An invalid regex makes Pattern.compile throw before the filter is added.
        pattern = Pattern.compile(regex)
        if (!filters.contains(this)) {
            filters = filters + this
        }
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val regex = pattern ?: return null
        // 拼出这次输入后的完整文字再匹配
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        // Empty text is always allowed, so the user can clear the field.
        if (result.isEmpty() || regex.matcher(result).matches()) {
            return null
        }
        return ""
    }
}
