/*
 * Shows the user's collected goods as a paged list loaded from the server, lets them tick items in
 * a manage mode, and deletes the ticked ones. initData requests one page using the inherited page
 * and size and passes the list to setData. The title bar's right button switches manage mode,
 * which shows the bottom bar and makes item taps toggle selection instead of opening details.
 * Selection lives in each GoodsBean's select flag, which the adapter, the select-all branch,
 * setSelectNumber and the delete callback all read or write, while allSelect records whether every
 * loaded item is ticked.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListActivity
import com.telvoro.winery.http.api.CollectionListDelApi
import com.telvoro.winery.http.api.CollectionListGoodsApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.GoodsBean
import com.telvoro.winery.ui.adapter.SearchResultAdapter
import com.telvoro.winery.widget.StatusLayout
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

//我的收藏

class MyCollectionActivity : AppListActivity<SearchResultAdapter, GoodsBean>() {

    /**
     * Bottom bar with select-all, count and delete, visible only while manage mode is on.
     */
    private val managerRl by lazy { findViewById<RelativeLayout>(R.id.rl_manager) }
    private val selectIv by lazy { findViewById<ImageView>(R.id.iv_select_all) }//全选
    private val selectNumberTv by lazy { findViewById<TextView>(R.id.tv_total) }//已选数量

    override fun getLayoutId(): Int {
        return R.layout.my_collection_activity
    }

    override fun initData() {
        EasyHttp.get(this)
            .api(CollectionListGoodsApi().apply {
                setPage(this@MyCollectionActivity.page)
                setSize(this@MyCollectionActivity.size)
            })
            .request(object : HttpCallback<HttpData<MutableList<GoodsBean>>>(this) {
                override fun onSucceed(data: HttpData<MutableList<GoodsBean>>) {
                    setData(data.getData(), getString(R.string.search_empty_data_tip))
                    // A page shorter than size is treated as the last one, e.g. size 20 with 7
                    // items returned; a response without a list counts as none.
                    if ((data.getData()?.size ?: 0) < size) {
                        refreshLayout?.setEnableLoadMore(false)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Retry shows the loading state and reruns initData with whatever page and
                    // size the list holds at that moment.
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
        // Only load-more paging is used here; pull-to-refresh stays off.
        refreshLayout?.setEnableRefresh(false)
        // The select-all text and icon share one branch in onClick, and btn_commit starts
        // deletion.
        setOnClickListener(R.id.tv_select_all, R.id.iv_select_all, R.id.btn_commit)
    }

    override fun initAdapter(): AppAdapter<GoodsBean> {
        return SearchResultAdapter(this)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_commit -> {//删除
                val idList = mutableListOf<String>()
                // Ids come from the ticked items; a ticked item whose id is null is sent as "0".
                for (bean in adapter?.getData()!!) {
                    if (bean.select) {
                        idList.add(bean.id ?: "0")
                    }
                }
                // With nothing ticked, no request is made and the tap does nothing.
                if (idList.size > 0) {
                    EasyHttp.delete(this)
                        .api(CollectionListDelApi().setIds(idList))
                        .request(object : HttpCallback<HttpData<Any>>(this) {
                            override fun onSucceed(data: HttpData<Any>) {
                                // Items leave the list only after the server reports success,
                                // chosen by their current select flags rather than by idList; the
                                // iterator allows removing while walking, e.g. 3 ticked of 5
                                // leaves 2 rows.
                                val iterator = adapter?.getData()!!.iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next().select) {
                                        iterator.remove()
                                    }
                                }
                                adapter?.notifyDataSetChanged()
                                // Once the last loaded item is deleted, the empty layout replaces
                                // the list.
                                if (adapter?.getCount() == 0) {
                                    showEmpty(null)
                                }
                            }
                        })

                }
            }
            R.id.iv_select_all, R.id.tv_select_all -> {//全选
                // The flag flips on each tap. setSelectNumber sets it from the items, so the tap
                // after every item was ticked one by one clears them.
                allSelect = !allSelect
                if (allSelect) {//全选
                    adapter?.getData()!!.forEach {
                        it.select = true
                    }
                    adapter?.notifyDataSetChanged()
                    // The count covers only the items loaded so far, not every collected item on
                    // the server.
                    selectNumberTv?.text = "已选${adapter?.getCount()}件商品"
                    selectIv?.setImageResource(R.drawable.checkbox_checked_ic)
                } else {//取消全选
                    adapter?.getData()!!.forEach {
                        it.select = false
                    }
                    adapter?.notifyDataSetChanged()
                    selectNumberTv?.text = "已选0件商品"
                    selectIv?.setImageResource(R.drawable.compound_normal_ic)
                }
            }
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // In manage mode a tap flips that item's flag and then recounts, so the bar text and
        // select-all icon follow single ticks.
        if ((adapter as SearchResultAdapter).isManageMode()) {//管理模式
            (adapter as SearchResultAdapter).toggleSelect(position)
            setSelectNumber()
        } else {
            GoodsDetailsActivity.start(this, adapter?.getItem(position))
        }
    }

    @SingleClick
    override fun onRightClick(titleBar: TitleBar?) {
        // The current mode is read back from the right button's text: the manage label means
        // manage mode is off.
        if (getString(R.string.shopping_cart_manage) == getRightTitle()) {
            setRightTitle(R.string.shopping_cart_manage_finish)
            managerRl?.visibility = View.VISIBLE
            (adapter as SearchResultAdapter).setManageMode(true)
            // Recounting on entry shows flags left over from an earlier manage session.
            setSelectNumber()
        } else {
            setRightTitle(R.string.shopping_cart_manage)
            // Leaving manage mode does not clear the select flags, so the same items are still
            // ticked when it is entered again.
            managerRl?.visibility = View.GONE
            (adapter as SearchResultAdapter).setManageMode(false)
        }
    }

    //全选状态下
    private var allSelect = false
    /**
     * Counts the ticked items, writes that number into the bar, and sets allSelect and the icon
     * from it. For example, 4 ticked out of 4 sets allSelect to true and shows the checked icon,
     * and 3 out of 4 sets it to false.
     */
    private fun setSelectNumber() {
        val items = adapter?.getData()!!
        var allNum = 0
        for (bean in items) {
            if (bean.select) {
                allNum++
            }
        }
        selectNumberTv?.text = "已选${allNum}件商品"
        allSelect = adapter?.getCount() == allNum
        if (allSelect) {
            selectIv?.setImageResource(R.drawable.checkbox_checked_ic)
        } else {
            selectIv?.setImageResource(R.drawable.compound_normal_ic)
        }
    }
}
