/*
 * Shows a shop's orders in a list with three tabs: all orders, orders with status "3" and orders
 * with status "4". initData fetches one page of orders, keeps it in allList, writes each tab's
 * count into that tab's TextView and passes the full list to setData. Choosing a tab filters
 * allList locally, with no new request. The casts in onSucceed depend on init having already given
 * every tab a TextView as its custom view.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.telvoro.winery.aop.Log
import com.google.android.material.tabs.TabLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListActivity
import com.telvoro.winery.http.api.ShopOrderListsApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.ShopOrderBean
import com.telvoro.winery.ui.adapter.OrderListNewAdapter

class OrderListActivity : AppListActivity<OrderListNewAdapter, ShopOrderBean>() {

    companion object {

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK only when the context is not an Activity, because Android
         * needs a new task to start an activity from such a context. The type extra may be null.
         */
        fun createIntent(context: Context, type: Int?): Intent {
            val intent = Intent(context, OrderListActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        @Log
        fun start(context: Context, key: Int?) {
            context.startActivity(createIntent(context, key))
        }

        const val EXTRA_TYPE = "type"

    }


    private val tabView: TabLayout? by lazy { findViewById(R.id.tl_tab) }

    /**
     * Holds the unfiltered orders from the last successful response. Tab filtering reads from it,
     * and it stays null until the first success.
     */
    private var allList: List<ShopOrderBean>? = null

    override fun getLayoutId() = R.layout.order_list_activity

    override fun initData() {


        // Sends only the current page and size, so the tab counts cover just the orders in this
        // one response.
        EasyHttp.get(this).api(ShopOrderListsApi(getPage(), getSize())).request(object : HttpCallback<HttpData<List<ShopOrderBean>?>>(this) {
            override fun onSucceed(data: HttpData<List<ShopOrderBean>?>) {
                allList = data.data
                var daifahuo = 0
                var daishouhuo = 0
                // Counts both statuses in one pass. For example, statuses 3, 4, 3 and 1 give 2 and
                // 1 in the tabs, while the first tab shows 4.
                allList!!.forEach {
                    if (it.status == "3") {
                        daifahuo += 1
                    }
                    if (it.status == "4") {
                        daishouhuo += 1
                    }
                }

                (tabView?.getTabAt(0)?.customView as TextView).text = "全部(${allList?.size ?: 0})"
                (tabView?.getTabAt(1)?.customView as TextView).text = "待发货($daifahuo)"
                (tabView?.getTabAt(2)?.customView as TextView).text = "待收货($daishouhuo)"

                // Copies the response's elements into a new mutable list before handing it to
                // setData. A null response gives an empty list.
                var listData: MutableList<ShopOrderBean> = mutableListOf<ShopOrderBean>()
                allList?.let {
                    listData?.addAll(it)
                }

                setData(listData, "")
            }

        })


    }

    override fun initAdapter(): AppAdapter<ShopOrderBean> {

        return OrderListNewAdapter(this)
    }

    override fun init() {
        // Replaces each tab's label with a TextView that shows the same text at the sp_14 size.
        // Tabs that already have a TextView are skipped, so calling this again keeps the counts
        // already written.
        tabView!!.let {
            for (index in 0 until it.tabCount) {
                val tab = it.getTabAt(index)
                if (tab != null && (tab.customView == null || (tab.customView !is TextView))) {// 防止重复设置
                    tab.customView = TextView(it.context).apply {
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        text = tab.text
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, this@OrderListActivity.resources.getDimension(R.dimen.sp_14))
                    }
                }
            }
        }

        tabView?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Rebuilds the list from allList: position 1 keeps status "3", position 2 keeps status
            // "4", and any other position keeps every order. If allList is null or empty, the
            // shown rows stay as they are.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (!allList.isNullOrEmpty()) {
                    getAdapter()?.clearData()
                    var listData = mutableListOf<ShopOrderBean>()
                    allList!!.forEach {
                        var needAdd = true
                        if (tab?.position == 1) {
                            needAdd = it.status == "3"
                        } else if (tab?.position == 2) {
                            needAdd = it.status == "4"
                        }
                        if (needAdd) {
                            listData.add(it)
                        }
                    }
                    setData(listData, "")
                }
            }

        })

    }
}
