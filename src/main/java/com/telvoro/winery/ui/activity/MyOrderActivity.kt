/*
 * Lists orders in four tabs by status, each page a separate order list, with one search field
 * feeding the same keyword to all of them.
 */
package com.telvoro.winery.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.ui.fragment.OrderListFragment

/**
 * 我的订单：全部 / 待付款 / 待收货 / 已完成，每个标签一个订单列表，可按关键字搜索
 */
class MyOrderActivity : AppActivity() {

    companion object {

        /**
         * Only the target class is set, so the intent carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, MyOrderActivity::class.java)
        }
    }

    private val tabView: SlidingTabLayout? by lazy { findViewById(R.id.tl_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.mViewPager) }
    private val searchView: EditText? by lazy { findViewById(R.id.et_search) }

    // 第 i 个标签按订单状态 0 全部、1 待付款、3 待收货、4 已完成
    private val fragments: ArrayList<Fragment> = arrayListOf(
        OrderListFragment.newInstance(0, null),
        OrderListFragment.newInstance(1, null),
        OrderListFragment.newInstance(3, null),
        OrderListFragment.newInstance(4, null)
    )

    override fun getLayoutId(): Int {
        return R.layout.my_order_activity
    }

    override fun initView() {
        tabView?.setViewPager(viewPager, resources.getStringArray(R.array.my_order_tabs), this, fragments)
        // 按搜索后每个列表换成这个关键字，已加载的立即刷新，其余的在显示时带上它
        searchView?.setOnEditorActionListener { view, _, _ ->
            fragments.forEach { (it as OrderListFragment).updateKeywords(view.text.toString().trim()) }
            // Returning true consumes the action, so the editor's default handling for it does not
            // run.
            true
        }
    }

    override fun initData() {}
}
