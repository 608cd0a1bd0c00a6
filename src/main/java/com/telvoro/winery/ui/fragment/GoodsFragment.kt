/*
 * Shows the goods of one category as a two-column grid that loads page by page from
 * ShopCategoryGoodsApi, and opens a details screen when an item is tapped. The fragment arguments
 * carry a parent id, a category id and, optionally, a preloaded list. initView reads these
 * arguments and sets up the grid, its spacing and a floating back-to-top button. When the category
 * is "0" on page 1, the preloaded list is shown at once, and the jump flag makes the next lazyLoad
 * skip its request. The scroll listener and onClick both control the same floating button.
 */
package com.telvoro.winery.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.widget.view.FloatActionButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListFragment
import com.telvoro.winery.http.api.ShopCategoryGoodsApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.GoodsBean
import com.telvoro.winery.http.model.shop.GoodsCate
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.adapter.HomeAdapter

class GoodsFragment : AppListFragment<HomeAdapter, GoodsBean?>() {

    companion object {
        const val PARAM_PARENT_ID = "parentId"
        const val PARAM_CATE_ID = "cateId"
        const val PARAM_DATA = "data"

        @Log
        fun newInstance(parentId: String?, cateId: String?): GoodsFragment {
            return newInstance(parentId, cateId, null)
        }

        @Log
        fun newInstance(parentId: String?, cateId: String?, list: List<GoodsBean>?): GoodsFragment {
            val fragment = GoodsFragment()
            val bundle = Bundle()
            bundle.putString(PARAM_PARENT_ID, parentId)
            bundle.putString(PARAM_CATE_ID, cateId)
            if (list != null) {
                bundle.putSerializable(PARAM_DATA, list as ArrayList<GoodsBean>)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private val floatingView: FloatActionButton? by lazy { findViewById(R.id.fab_top_floating) }
    private var parentId: String? = null
    private var cateId: String? = null
    /**
     * Set only after the preloaded list is shown. The next lazyLoad reads it, clears it and
     * returns without a request, so only that one load is skipped and later pages still come from
     * the network.
     */
    private var jump = false

    override fun getLayoutId(): Int {
        return R.layout.goods_fragment
    }

    override fun initView() {
        super.initView()
        setOnClickListener(floatingView)

        parentId = getString(PARAM_PARENT_ID)
        cateId = getString(PARAM_CATE_ID)

        // 初始化一个 GridLayoutManager，并设置每行显示两个个 item
        recyclerView?.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {

            // Every item gets dp_5 above and below. The adapter position's parity picks the side.
            // An odd position such as 3 is in the right column and gets dp_9 on its right. An even
            // position such as 0 is in the left column and gets dp_9 on its left. This pads the
            // outer edges without widening the middle gap.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val index = parent.getChildAdapterPosition(view)
                outRect.bottom = resources.getDimension(R.dimen.dp_5).toInt()
                outRect.top = resources.getDimension(R.dimen.dp_5).toInt()
                if (index % 2 == 1) {
                    outRect.right = resources.getDimension(R.dimen.dp_9).toInt()
                } else {
                    outRect.left = resources.getDimension(R.dimen.dp_9).toInt()
                }
            }

        })

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val linearLayoutManager: GridLayoutManager? = recyclerView.layoutManager as GridLayoutManager?
                val firstVisibleItemPosition = linearLayoutManager!!.findFirstVisibleItemPosition()
                // While any of the first four positions (the top two rows) is the first visible
                // item, the button stays invisible whatever the scroll state. For example, first
                // visible 2 hides it, while 6 shows it once scrolling goes idle. Other states,
                // such as settling, leave it as it is.
                if (firstVisibleItemPosition < 4) {
                    floatingView?.visibility = View.INVISIBLE
                    return
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> floatingView?.show()
                    RecyclerView.SCROLL_STATE_DRAGGING -> floatingView?.hide()
                }
            }

        })

        // 分类为 "0" 时第一页直接展示传入的数据，并跳过下一次加载
        if (getPage() == 1 && "0" == cateId) {
            setData(getSerializable<ArrayList<GoodsBean?>>(PARAM_DATA), getString(R.string.search_empty_data_tip))
            jump = true
        }
    }

    override fun lazyLoad() {
        if (jump) {
            jump = false
            return
        }
        // The API object carries the base class's current page and size plus both ids. On success,
        // the response list is passed to setData, or null if the body or its list is missing,
        // together with the empty-result tip.
        EasyHttp.get(this)
            .api(ShopCategoryGoodsApi().apply {
                page = getPage()
                pageSize = getSize()
                this.cateId = this@GoodsFragment.cateId
                this.parentId = this@GoodsFragment.parentId
            })
            .request(object : HttpCallback<HttpData<GoodsCate>>(this) {

                override fun onSucceed(data: HttpData<GoodsCate>) {
                    setData(data.getData()?.list, getString(R.string.search_empty_data_tip))
                }

            })
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view == floatingView) {
            // Jumps to the top without animation and hides the button here, because the scroll
            // listener only reacts to scroll state changes.
            recyclerView?.scrollToPosition(0)
            floatingView?.visibility = View.INVISIBLE
        }
    }

    override fun initAdapter(): AppAdapter<GoodsBean?> {
        return HomeAdapter(requireContext())
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The item type is nullable, so getItem's result is passed on to the details screen as it
        // is, null included.
        GoodsDetailsActivity.start(requireContext(), adapter?.getItem(position))
    }
}
