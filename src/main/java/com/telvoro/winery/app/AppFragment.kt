/*
 * Base Fragment that inflates getLayoutId, calls initView once the view exists, and defers
 * initData through lazyLoad to the first onResume of each view. Later resumes only call
 * onFragmentResume(false). The dialog and activity-result helpers go through the host AppActivity,
 * so they share its dialog counter and do nothing when the fragment is not attached. The argument
 * getters read from arguments and fall back to defaults.
 */
package com.telvoro.winery.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.hjq.http.listener.OnHttpListener
import com.telvoro.base.BaseActivity
import com.telvoro.base.action.HandlerAction
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.http.model.HttpData
import okhttp3.Call
import java.io.Serializable

/**
 *  Fragment 业务基类：懒加载，点击、参数读取和吐司，并作为网络请求的监听
 */
abstract class AppFragment<A : AppActivity> : Fragment(), ToastAction, HandlerAction,
    View.OnClickListener, OnHttpListener<Any> {

    /** 根布局 */
    private var rootView: View? = null

    /** 是否已经懒加载过 */
    private var loaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resets the flag so that a recreated view, such as one rebuilt after returning from the
        // back stack, loads its data again.
        loaded = false
        if (getLayoutId() <= 0) {
            // With no layout the fragment has no view, so onViewCreated and initView are not
            // called.
            return null
        }
        val view = inflater.inflate(getLayoutId(), container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // 第一次显示时才加载数据
        if (!loaded) {
            loaded = true
            // lazyLoad runs before onFragmentResume(true), so the first callback sees the load
            // already started.
            lazyLoad()
            onFragmentResume(true)
            return
        }
        onFragmentResume(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, findViewById returns null and the id-based setOnClickListener does nothing.
        rootView = null
        removeCallbacks()
    }

    /**
     * 获取布局 ID
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 第一次显示时加载，默认加载 initData 的数据
     */
    open fun lazyLoad() {
        initData()
    }

    /**
     * 是否已经懒加载过
     */
    fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * Fragment 可见回调
     *
     * @param first                 是否首次调用
     */
    open fun onFragmentResume(first: Boolean) {}

    /**
     * 加载数据前的准备，子类按需处理
     */
    open fun beforeLoadData() {}

    /**
     * 根据资源 id 获取一个 View 对象
     */
    @Suppress("UNCHECKED_CAST")
    fun <V : View?> findViewById(@IdRes id: Int): V? {
        // Searches only this fragment's view. The cast is unchecked, so a wrong V fails where the
        // result is used.
        return rootView?.findViewById<View>(id) as V?
    }

    /**
     * 获取绑定的 Activity，可能为空
     */
    @Suppress("UNCHECKED_CAST")
    fun getAttachActivity(): A? {
        return activity as A?
    }

    /**
     * 设置点击事件
     */
    fun setOnClickListener(@IdRes vararg ids: Int) {
        for (id in ids) {
            // Ids that are not found are skipped without error.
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
     * 参数
     */
    fun getBundle(): Bundle? {
        return arguments
    }

    fun getString(name: String): String? {
        return arguments?.getString(name)
    }

    @JvmOverloads
    fun getInt(name: String, defaultValue: Int = 0): Int {
        // The default is used when there are no arguments or the key is missing.
        return arguments?.getInt(name, defaultValue) ?: defaultValue
    }

    @JvmOverloads
    fun getBoolean(name: String, defaultValue: Boolean = false): Boolean {
        return arguments?.getBoolean(name, defaultValue) ?: defaultValue
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <S : Serializable> getSerializable(name: String): S? {
        return arguments?.getSerializable(name) as S?
    }

    /**
     * 跳转 Activity 简化版
     */
    fun startActivity(clazz: Class<out Activity>) {
        startActivity(Intent(context, clazz))
    }

    /**
     * startActivityForResult 方法优化，由所在的 Activity 转交结果
     */
    fun startActivityForResult(clazz: Class<out Activity>, callback: BaseActivity.OnActivityCallback?) {
        // Result routing is handled by the host AppActivity. Nothing starts when the fragment is
        // detached.
        getAttachActivity()?.startActivityForResult(clazz, callback)
    }

    fun startActivityForResult(intent: Intent, callback: BaseActivity.OnActivityCallback?) {
        getAttachActivity()?.startActivityForResult(intent, null, callback)
    }

    /**
     * 销毁当前 Fragment 所在的 Activity
     */
    fun finish() {
        activity?.finish()
    }

    /**
     * 显示加载对话框
     */
    @JvmOverloads
    fun showDialog(message: String? = null) {
        // Counted by the host, so fragment and activity requests share one dialog.
        getAttachActivity()?.showDialog(message)
    }

    /**
     * 隐藏加载对话框
     */
    fun hideDialog() {
        getAttachActivity()?.hideDialog()
    }

    /**
     * [OnHttpListener]
     */
    override fun onStart(call: Call?) {
        // Pairs with onEnd for each request; when the fragment is detached, both do nothing.
        showDialog()
    }

    override fun onSucceed(result: Any?) {
        if (result is HttpData<*>) {
            toast(result.message)
        }
    }

    override fun onFail(e: Exception?) {
        toast(e?.message)
    }

    override fun onEnd(call: Call?) {
        hideDialog()
    }
}
