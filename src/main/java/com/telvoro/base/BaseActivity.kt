/*
 * Base class for activities that builds the screen in one fixed order on creation and routes every
 * click it wires up to a single onClick. It reads launch parameters from the Intent extras and
 * hides the keyboard when finishing. startActivityForResult overloads pick a free random request
 * code and keep the callback under it in activityCallbacks. onActivityResult looks up that code,
 * removes the entry and runs the callback. Delayed tasks posted through HandlerAction use the
 * activity as token, so onDestroy can cancel them all at once.
 */
package com.telvoro.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.telvoro.base.action.HandlerAction
import java.io.Serializable
import java.util.ArrayList
import kotlin.random.Random

/**
 *  Activity 技术基类：布局、点击、参数读取与带回调的跳转
 */
abstract class BaseActivity : AppCompatActivity(), HandlerAction, View.OnClickListener {

    /** 跳转回调集合，以请求码为键 */
    private val activityCallbacks: SparseArray<OnActivityCallback> = SparseArray(1)

    /**
     * super.onCreate runs first so the window and theme are ready before initLayout calls
     * setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity()
    }

    /**
     * Layout comes before initView so findViewById can find the views, and initData runs last so
     * it can fill views that already exist.
     */
    protected open fun initActivity() {
        initLayout()
        initView()
        initData()
    }

    /**
     * 获取布局 ID，返回 0 时不设置布局
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化布局
     */
    protected open fun initLayout() {
        // Any value of 0 or less skips setContentView and leaves the subclass to supply its
        // content some other way; getLayoutId is called twice, so it should return the same value
        // each time.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId())
        }
    }

    /**
     * 和 setContentView 对应的方法
     */
    open fun getContentView(): android.view.ViewGroup? {
        // android.R.id.content is the frame that setContentView fills, so this returns the parent
        // of the layout.
        return findViewById(android.R.id.content)
    }

    open fun getContext(): Context {
        return this
    }

    open fun getActivity(): Activity {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every task this activity posted through post or postDelayed, because those use
        // the activity as their token.
        removeCallbacks()
    }

    /**
     * currentFocus may be null here, and then hideKeyboard simply returns.
     */
    override fun finish() {
        // 隐藏软键盘，避免内存泄漏
        hideKeyboard(currentFocus)
        super.finish()
    }

    /**
     * 设置点击事件
     */
    fun setOnClickListener(@IdRes vararg ids: Int) {
        // Ids with no matching view are skipped silently; all views share this activity as
        // listener, so onClick must tell them apart by id.
        for (id in ids) {
            findViewById<View>(id)?.setOnClickListener(this)
        }
    }

    fun setOnClickListener(vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(this)
        }
    }

    /**
     * 点击事件，子类按 id 处理
     */
    override fun onClick(view: View) {}

    /**
     * Intent 里携带的参数
     */
    open fun getBundle(): Bundle? {
        // Null when the Intent carries no extras; every getter below reads through this, so
        // overriding it changes where they all read from.
        return intent?.extras
    }

    fun getString(name: String): String? {
        return getBundle()?.getString(name)
    }

    @JvmOverloads
    fun getInt(name: String, defaultValue: Int = 0): Int {
        // The Elvis covers a missing Bundle, while Bundle itself returns defaultValue for a
        // missing key, so both cases give the same result.
        return getBundle()?.getInt(name, defaultValue) ?: defaultValue
    }

    @JvmOverloads
    fun getBoolean(name: String, defaultValue: Boolean = false): Boolean {
        return getBundle()?.getBoolean(name, defaultValue) ?: defaultValue
    }

    @JvmOverloads
    fun getFloat(name: String, defaultValue: Float = 0f): Float {
        return getBundle()?.getFloat(name, defaultValue) ?: defaultValue
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <S : Serializable> getSerializable(name: String): S? {
        // The cast to S is unchecked, so a value of the wrong type fails where the caller uses it,
        // not here.
        return getBundle()?.getSerializable(name) as S?
    }

    fun getStringArrayList(name: String): ArrayList<String>? {
        return getBundle()?.getStringArrayList(name)
    }

    /**
     * 跳转 Activity 简化版
     */
    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz))
    }

    /**
     * startActivityForResult 方法优化
     */
    fun startActivityForResult(clazz: Class<out Activity>, callback: OnActivityCallback?) {
        startActivityForResult(Intent(this, clazz), null, callback)
    }

    fun startActivityForResult(intent: Intent, callback: OnActivityCallback?) {
        startActivityForResult(intent, null, callback)
    }

    @Suppress("DEPRECATION")
    fun startActivityForResult(intent: Intent, options: Bundle?, callback: OnActivityCallback?) {
        // 请求码必须在 2 的 16 次方以内
        var requestCode: Int
        // Draws from 1 to 65535, since the upper bound is exclusive; if 42 is already waiting for
        // a result, a draw of 42 is repeated.
        do {
            requestCode = Random.nextInt(1, 1 shl 16)
        } while (activityCallbacks.get(requestCode) != null)
        // With a null callback nothing is stored, so the result later falls through to
        // super.onActivityResult.
        if (callback != null) {
            activityCallbacks.put(requestCode, callback)
        }
        startActivityForResult(intent, requestCode, options)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = activityCallbacks.get(requestCode)
        if (callback != null) {
            // The entry is removed before the call, so each callback runs at most once and may
            // start a new request from inside itself.
            activityCallbacks.remove(requestCode)
            callback.onActivityResult(resultCode, data)
            return
        }
        // Codes with no stored callback, such as those passed to the platform
        // startActivityForResult directly, get the default handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 显示软键盘
     */
    fun showKeyboard(view: View?) {
        if (view == null) return
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(view: View?) {
        // The keyboard is closed through the view's window token, so any attached view of this
        // window will do.
        if (view == null) return
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 跳转结果回调
     */
    fun interface OnActivityCallback {

        /**
         * 结果回调
         *
         * @param resultCode        结果码
         * @param data              数据
         */
        fun onActivityResult(resultCode: Int, data: Intent?)
    }
}
