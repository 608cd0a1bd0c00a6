/*
 * Shows the user's browsed goods grouped by day and lets them select and delete goods in an edit
 * mode. initData requests one page and regroups the flat goods into one Bean per distinct day
 * label, which the adapter renders. onRightClick switches edit mode and attaches a selection
 * listener that drives setSelectNumber. onClick handles select-all and deletion, and deletion
 * changes the local list only after the server succeeds. allSelect is shared state:
 * setSelectNumber derives it from the goods, and the select-all click flips it.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.telvoro.winery.aop.SingleClick
import app.apisign.DateUtils
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListActivity
import com.telvoro.winery.http.api.BrowseListDelApi
import com.telvoro.winery.http.api.BrowseListGoodsApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.GoodsBean
import com.telvoro.winery.ui.adapter.MyTracksAdapter
import com.telvoro.winery.widget.StatusLayout
import java.text.SimpleDateFormat

/**
 * Each Bean pairs a day label with the goods created on that day.
 */
class MyTracksActivity : AppListActivity<MyTracksAdapter, BrowseListGoodsApi.Bean>() {
    /**
     * Holds the select-all and delete controls, and is visible only in edit mode.
     */
    private val managerRl by lazy {
        findViewById<RelativeLayout>(R.id.rl_manager)
    }

    private val selectNumberTv by lazy {
        findViewById<TextView>(R.id.tv_total)
    }

    private val selectIv by lazy {
        findViewById<ImageView>(R.id.iv_select_all)
    }

    override fun getLayoutId(): Int {
        return R.layout.my_tracks_activity
    }

    /**
     * Sends the current page and size. On failure, the retry button shows loading and calls this
     * method again with the same page.
     */
    override fun initData() {
        EasyHttp.get(this).api(BrowseListGoodsApi().apply {
            setPage(this@MyTracksActivity.page)
            setSize(this@MyTracksActivity.size)
        }).request(object : HttpCallback<HttpData<List<GoodsBean>>>(this) {
            override fun onSucceed(data: HttpData<List<GoodsBean>>) {
                // Collect the distinct days first, then group the goods under each day
                val grouped = mutableListOf<String>()
                // Goods with days A, B, A yield the labels [A, B], in order of first appearance.
                // create_time is in seconds, so it is multiplied by 1000 to get milliseconds, and
                // any null create_time throws here.
                data.getData()?.forEach {
                    val sdf = SimpleDateFormat("MM月dd日")
                    val time = DateUtils.INSTANCE.formatMillisWith(it.getCreate_time()!! * 1000L, sdf)
                    if (!grouped.contains(time)) {
                        grouped.add(time)
                    }
                }
                val list = mutableListOf<BrowseListGoodsApi.Bean>()
                // Each label rescans the whole page, so goods keep their server order within a day
                // and the cost is days times goods.
                grouped.forEach {
                    val dayGoods = mutableListOf<GoodsBean>()
                    data.getData()!!.forEach { bean ->
                        val sdf = SimpleDateFormat("MM月dd日")
                        val time = DateUtils.INSTANCE.formatMillisWith(bean.getCreate_time()!! * 1000L, sdf)
                        if (it == time) {
                            dayGoods.add(bean)
                        }
                    }
                    list.add(
                        BrowseListGoodsApi.Bean(it, dayGoods)
                    )
                }
                // The string is the tip for an empty result.
                setData(list, getString(R.string.search_empty_data_tip))
                // This runs only when the page returned fewer goods than size, for example 7 of
                // 10, or no list at all.
                if ((data.getData()?.size ?: 0) < size) {
                    refreshLayout?.setEnableLoadMore(false)
                }
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                showErrorLayout(e?.message, object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        showLoading()
                        initData()
                    }
                })
            }
        })
    }

    override fun initView() {
        super.initView()
        // Only load-more paging is left enabled.
        refreshLayout?.setEnableRefresh(false)
        setOnClickListener(
            R.id.tv_select_all,
            R.id.iv_select_all,
            R.id.btn_commit
        )
    }

    override fun initAdapter(): AppAdapter<BrowseListGoodsApi.Bean> {
        return MyTracksAdapter(this)
    }

    @SingleClick
    override fun onRightClick(titleBar: TitleBar?) {
        // The mode comes from the current right-title text: "manage" means the screen is in normal
        // mode and should enter editing.
        if (getString(R.string.shopping_cart_manage) == getRightTitle()) {
            setRightTitle(R.string.shopping_cart_manage_finish)
            managerRl?.visibility = View.VISIBLE
            (adapter as MyTracksAdapter).setEditMode(true)
            (adapter as MyTracksAdapter).setOnSelectionChangedListener(object : MyTracksAdapter.OnSelectionChangedListener {
                override fun onSelectionChanged(selected: Int, total: Int) {
                    setSelectNumber()
                }
            })
            // Refreshes the count and the select-all icon at once, so they match any existing
            // selections.
            setSelectNumber()
        } else {
            // Leaving edit mode only hides the bar, and this branch does not clear selections.
            setRightTitle(R.string.shopping_cart_manage)
            managerRl?.visibility = View.GONE
            (adapter as MyTracksAdapter).setEditMode(false)
        }
    }

    /**
     * Counts the selected goods and all goods across every day group. If 3 of 5 are selected, the
     * label shows 3 and allSelect is false. With no goods, 0 equals 0, so allSelect is true and
     * the checked icon shows.
     */
    private fun setSelectNumber() {
        var selectNumber = 0
        var total = 0
        // Throws if the adapter or any day's list is null.
        adapter?.getData()!!.forEach {
            it.list!!.forEach {
                if (it.getSelect()) {
                    selectNumber++
                }
                total++
            }
        }
        selectNumberTv?.text = "已选${selectNumber}件商品"
        allSelect = total == selectNumber
        if (allSelect) {
            selectIv?.setImageResource(R.drawable.checkbox_checked_ic)
        } else {
            selectIv?.setImageResource(R.drawable.compound_normal_ic)
        }
    }

    /**
     * The select-all views flip this; setSelectNumber sets it from the goods' selections.
     */
    private var allSelect: Boolean = false
    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_select_all, R.id.tv_select_all -> {
                // Flips the stored flag rather than recounting, so it relies on setSelectNumber
                // having kept allSelect current.
                allSelect = !allSelect
                if (allSelect) {
                    // Selects every good across all days, and counts them so the label shows the
                    // total.
                    var selectNumber = 0
                    adapter?.getData()!!.forEach {
                        it.list!!.forEach {
                            it.setSelect(true)
                            selectNumber++
                        }
                    }

                    // Redraws every row so the checkboxes show the new state.
                    adapter?.notifyDataSetChanged()
                    selectNumberTv?.text = "已选${selectNumber}件商品"
                    selectIv?.setImageResource(R.drawable.checkbox_checked_ic)
                } else {
                    // Clears every selection, so the count is known to be zero without counting.
                    adapter?.getData()!!.forEach {
                        it.list!!.forEach {
                            it.setSelect(false)
                        }
                    }

                    adapter?.notifyDataSetChanged()
                    selectNumberTv?.text = "已选0件商品"
                    selectIv?.setImageResource(R.drawable.compound_normal_ic)
                }
            }
            R.id.btn_commit -> {
                // Builds the id list from the selected goods in every day group; a good with a
                // null id is sent as "0".
                val ids = arrayListOf<String>()
                adapter?.getData()!!.forEach {
                    it.list!!.forEach {
                        if (it.getSelect()) {
                            ids.add(it.getId()?:"0")
                        }
                    }
                }
                // With nothing selected, no request is sent.
                if (ids.size > 0) {
                    EasyHttp.delete(this)
                        .api(BrowseListDelApi().setIds(ids))
                        .request(object : HttpCallback<HttpData<Any>>(this) {
                            override fun onSucceed(data: HttpData<Any>) {
                                // Selected goods are removed locally only after the server
                                // succeeds. The iterator removes them without a concurrent
                                // modification error. Day groups left empty are dropped.
                                adapter?.getData()!!.forEach {
                                    val iterator = it.list!!.iterator()
                                    while (iterator.hasNext()) {
                                        if (iterator.next().getSelect()) {
                                            iterator.remove()
                                        }
                                    }
                                }
                                // This runs after the pruning above, so it drops the day headers
                                // whose goods were all deleted.
                                adapter?.getData()!!.removeAll { it.list!!.isEmpty() }
                                adapter?.notifyDataSetChanged()
                                // Recounts after the deletion; if no goods remain, allSelect
                                // becomes true because 0 equals 0.
                                setSelectNumber()
                                // Shows the empty view once no day groups remain.
                                if (adapter?.getCount() == 0){
                                    showEmpty(null)
                                }
                            }
                        })
                }
            }
        }
    }
}
