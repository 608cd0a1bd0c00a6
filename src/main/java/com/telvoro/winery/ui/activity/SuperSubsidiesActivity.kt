/*
 * Shows a two-column grid of goods fetched page by page through ShopSearchGoodsApi with type 2, a
 * numeric sort code and the search box text. Taps on the sort tabs, the price tab or the search
 * button update the shared sort field and the tabs' selected states, then reset page to 1 and call
 * initData. initData sends the request and passes the result list to setData, or shows an error
 * layout whose retry listener reloads the first page. The price tab switches between two sort
 * codes on repeated taps, and its arrow icon is visible only while price is the selected tab.
 */
package com.telvoro.winery.ui.activity

import android.graphics.Rect
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListActivity
import com.telvoro.winery.http.api.ShopSearchGoodsApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.GoodsBean
import com.telvoro.winery.ui.adapter.HomeAdapter
import com.telvoro.winery.widget.StatusLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.aop.SingleClick

/**
 *  @Description: 超级补贴
 */
class SuperSubsidiesActivity : AppListActivity<HomeAdapter, GoodsBean?>(),
    TextView.OnEditorActionListener {

    private val titleBar by lazy { findViewById<RelativeLayout>(R.id.rl_title) }
    private val searchView by lazy { findViewById<Button>(R.id.btn_search) }
    private val searchEditText by lazy { findViewById<EditText>(R.id.et_search_hint) }
    private val backView by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val attentionView by lazy { findViewById<TextView>(R.id.tv_attention) }
    private val compositeView by lazy { findViewById<TextView>(R.id.tv_composite) }
    private val salesView by lazy { findViewById<TextView>(R.id.tv_sales) }
    private val priceView by lazy { findViewById<LinearLayout>(R.id.ll_price) }
    private val priceUpDownView by lazy { findViewById<ImageView>(R.id.iv_price_up_down) }
    private val shopView by lazy { findViewById<TextView>(R.id.tv_shop) }

    /**
     * Sort code sent with each request: 1 for composite, 2 for sales, 5 for shop, and 4 or 3 for
     * price with the down or up arrow; starts at 1 to match the composite tab selected in init.
     */
    private var sort = 1

    //价格升降
    private var priceUp = false

    override fun getLayoutId(): Int {
        return R.layout.super_subsidies_activity
    }

    /**
     * Sends the request with the current page, sort and keywords, so load-more and retry both
     * reuse whatever state the tabs and search box hold at call time.
     */
    override fun initData() {
        val request = ShopSearchGoodsApi()
        request.type = 2
        request.page = page
        request.sort = sort
        // Keywords are read from the box when the request is built, not when search was last
        // pressed, so later pages pick up any text typed since then.
        request.keywords = searchEditText?.text.toString().trim()
        EasyHttp.get(this).api(request).request(object : HttpCallback<HttpData<List<GoodsBean>>>(this) {
            override fun onSucceed(data: HttpData<List<GoodsBean>>) {
                setData(data.getData(), getString(R.string.search_empty_data_tip))
            }

            override fun onFail(e: java.lang.Exception?) {
                super.onFail(e)
                showErrorLayout(e?.message, RetryClickListener(this@SuperSubsidiesActivity))
            }
        })
    }

    override fun initAdapter(): AppAdapter<GoodsBean?> {
        return HomeAdapter(this)
    }

    override fun init() {
        ImmersionBar.setTitleBar(this,titleBar)
        setOnClickListener(
            backView,
            searchView,
            attentionView,
            compositeView,
            salesView,
            priceView,
            shopView
        )
        searchEditText?.setOnEditorActionListener(this)
        // Composite is marked selected to match the initial sort of 1, so a first tap on it
        // returns early without reloading.
        compositeView?.isSelected = true
        // 设置两列网格布局
        recyclerView?.layoutManager =
            GridLayoutManager(this, 2)
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every item gets 5dp above and below; in this 2-span grid odd positions get 9dp
                // on the right and even positions 9dp on the left, e.g. position 3 gives 3 % 2 =
                // 1, so the right inset. A position of -1 gives -1 % 2 = -1 and takes the
                // left-inset branch.
                val p = parent.getChildAdapterPosition(view) //得到子view的位置

                outRect.bottom = resources.getDimension(R.dimen.dp_5).toInt()
                outRect.top = resources.getDimension(R.dimen.dp_5).toInt()

                if (p % 2 == 1) {
                    //左边为偶数   右边为奇数
                    outRect.right = resources.getDimension(R.dimen.dp_9).toInt()
                } else {
                    outRect.left = resources.getDimension(R.dimen.dp_9).toInt()
                }
            }
        })
    }


    /**
     * [android.widget.TextView.OnEditorActionListener]
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action is routed to the search click, and only while the button is
        // enabled; returning true consumes the event, while false leaves it to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (this.searchView != null && this.searchView!!.isEnabled) {
                this.onClick(this.searchView!!)
                return true
            }
        }

        return false
    }


    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The adapter's item type is nullable, so the details screen can receive null for this
        // position.
        GoodsDetailsActivity.start(this,adapter?.getItem(position))
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view == backView) {
            onBackPressed()
            return
        } else if (view == attentionView) {
            return
        } else if (view == compositeView || view == salesView || view == priceView || view == shopView) {
            // Tapping a tab that is already selected does nothing, except for price, which flips
            // its direction on each repeat tap.
            if (view.isSelected && view != priceView) {
                return
            }
            compositeView?.isSelected = false
            salesView?.isSelected = false
            shopView?.isSelected = false
            if (view == compositeView) {
                sort = 1
            } else if (view == salesView) {
                sort = 2
            } else if (view == shopView) {
                sort = 5
            } else {
                // The first tap on price always sorts by 4, shown by the down arrow.
                if (!view.isSelected && view == priceView) {
                    priceUpDownView?.setImageResource(R.drawable.search_price_down)
                    sort = 4
                }
            }
            //当选择价格的时候并且是点击的价格的时候
            if (view.isSelected && view == priceView) {
                // Tracing the taps: the first tap on price sets 4 above and skips this block; the
                // second tap finds sort 4 and sets 3 with the up arrow; the third finds 3 and sets
                // 4 again.
                if (sort == 3) {
                    priceUpDownView?.setImageResource(R.drawable.search_price_down)
                    sort = 4
                } else {
                    priceUpDownView?.setImageResource(R.drawable.search_price_up)
                    sort = 3
                }
            }
            // Clearing price and then selecting the tapped view leaves exactly one of the four
            // tabs selected.
            priceView?.isSelected = false
            view.isSelected = true
            if (priceView != null && priceView!!.isSelected) {
                priceUpDownView?.visibility = View.VISIBLE
            } else {
                priceUpDownView?.visibility = View.GONE
            }
        } else if (view == searchView) {
            // Blank or whitespace-only text shows a toast and stops before the reload; otherwise
            // the keyboard is hidden and control falls through to the first-page load.
            if (TextUtils.isEmpty(searchEditText?.text.toString().trim())) {
                toast(R.string.search_empty_tip)
                return
            }
            hideKeyboard(searchEditText)
        } else {
            // Any other view, like the attention tab above, returns without reloading.
            return
        }

        // Paging restarts at the first page so the new sort or keywords apply from the top of the
        // list.
        page = 1
        initData()
    }

    /**
     * Passed to showErrorLayout by initData's failure callback; it holds the activity so it can
     * reach page, showLoading and initData.
     */
    internal class RetryClickListener(private val activity: SuperSubsidiesActivity) :
        StatusLayout.OnRetryListener {
        override fun onRetry(layout: StatusLayout) {
            activity.showLoading()
            // Retry reloads the first page with the tab and search text as they are; the search
            // button's empty-text check would stop a failed first load from coming back.
            activity.page = 1
            activity.initData()
        }
    }
}
