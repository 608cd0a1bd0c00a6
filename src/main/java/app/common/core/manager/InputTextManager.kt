/*
 * Enables a main view only while every registered EditText holds text, and checks again after each
 * edit. The Builder gathers the fields and the main view. Building registers the manager as a
 * TextWatcher on each field and applies the state once right away.
 */
package app.common.core.manager

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 *  输入框联动：所有输入框都有内容时，主控件（如提交按钮）才可点击
 */
class InputTextManager private constructor(private val main: View, private val views: List<EditText>) : TextWatcher {

    init {
        views.forEach { it.addTextChangedListener(this) }
        // Sets the initial state before any typing; with no fields, all() is true, so the main
        // view starts enabled.
        notifyChanged()
    }

    /**
     * 按输入框的内容更新主控件的可点击状态
     */
    fun notifyChanged() {
        // Whitespace counts as content; only a field of length zero disables the main view.
        main.isEnabled = views.all { it.text.isNotEmpty() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        notifyChanged()
    }

    class Builder private constructor(private val activity: Activity) {

        private val views: MutableList<EditText> = ArrayList()
        private var main: View? = null

        /** 添加一个输入框（为空时忽略） */
        fun addView(view: EditText?): Builder {
            view?.let { views.add(it) }
            return this
        }

        /** 设置主控件 */
        fun setMain(view: View): Builder {
            main = view
            return this
        }

        fun build(): InputTextManager {
            // Fails at build time rather than later if setMain was never called.
            return InputTextManager(main ?: throw IllegalStateException("没有设置主控件"), views)
        }

        companion object {

            @JvmStatic
            fun with(activity: Activity): Builder = Builder(activity)
        }
    }
}
