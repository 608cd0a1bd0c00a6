/*
 * Shows goods search results as a paged list and lets the user run the search again with a
 * different sort order or keyword. A tap on a sort tab or the search button updates the sort code
 * or the adapter keyword, resets page to 1 and calls initData, which runs searchGoods. searchGoods
 * puts the current page, the sort code and the trimmed text of the search box into a new
 * ShopSearchGoodsApi request. It passes the returned list to setData, or shows an error layout
 * whose retry repeats the search. The keyboard's done action and the retry both go through onClick
 * on the search button.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListActivity
import com.telvoro.winery.http.api.ShopSearchGoodsApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.GoodsBean
import com.telvoro.winery.ui.adapter.SearchResultAdapter
import com.telvoro.winery.widget.StatusLayout
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

/**
 * 搜索结果
 */
class SearchResultActivity : AppListActivity<SearchResultAdapter, GoodsBean>(),
    TextView.OnEditorActionListener {


    override fun getLayoutId(): Int {
        return R.layout.search_result_activity
    }

    /**
     * Views are looked up lazily on first access and are nullable, so every use checks them with
     * ?.
     */
    private val titleBar: LinearLayout? by lazy { findViewById(R.id.ll_title) }
    private val searchView: TextView? by lazy { findViewById(R.id.tv_search) }
    private val searchEditText: EditText? by lazy { findViewById(R.id.et_search_hint) }
    private val backView: ImageView? by lazy { findViewById(R.id.iv_back) }


    private val compositeView: TextView? by lazy { findViewById(R.id.tv_composite) }
    private val salesView: TextView? by lazy { findViewById(R.id.tv_sales) }
    private val priceView: LinearLayout? by lazy { findViewById(R.id.ll_price) }
    private val priceUpDownView: ImageView? by lazy { findViewById(R.id.iv_price_up_down) }
    private val shopView: TextView? by lazy { findViewById(R.id.tv_shop) }

    /**
     * Sort codes sent to the search API: 1 composite, 2 sales, 3 and 4 the two price directions, 5 shop.
     * The default of 1 matches the composite tab, which initView preselects.
     */
    private var sort: Int = 1

    /**
     * Runs at start and again from onClick after page is reset; it only starts the request, and
     * the results arrive in the callback inside searchGoods.
     */
    override fun initData() {
        searchGoods()

    }

    override fun initView() {
        super.initView()

        ImmersionBar.setTitleBar(this, titleBar)
        setOnClickListener(backView, searchView)
        setOnClickListener(compositeView, salesView, priceView, shopView)
        // Marks the composite tab as chosen so the screen agrees with the starting sort value.
        compositeView?.isSelected = true
        searchEditText?.setOnEditorActionListener(this)
        // The box is filled with the keyword passed to start under EXTRA_KEYWORD. The cursor is then
        // moved to its end.
        searchEditText?.setText(getString(EXTRA_KEYWORD))
        searchEditText?.setSelection(searchEditText?.length()!!)
        (adapter as? SearchResultAdapter)?.setKeyword(getString(EXTRA_KEYWORD))
    }

    override fun initAdapter(): AppAdapter<GoodsBean> {
        return SearchResultAdapter(this)
    }

    /**
     * Handles both tab switching and the search button; each handled case falls through to reload
     * page 1, while any other view returns without a request.
     */
    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            backView -> {
                onBackPressed()
                return
            }


            compositeView, salesView, priceView, shopView -> {
                // A repeat click on a tab that is already selected does nothing, except on the
                // price tab, where it flips the direction.
                if (view.isSelected && view != priceView) {
                    return
                }
                // The price tab is not cleared here because the toggle check below still needs to
                // know whether it was already selected.
                compositeView?.isSelected = false
                salesView?.isSelected = false
                shopView?.isSelected = false

                if (view == compositeView) {
                    sort = 1
                } else if (view == salesView) {
                    sort = 2
                } else if (view == shopView) {
                    sort = 5
                } else if (!view.isSelected && view == priceView) {
                    sort = 4
                }
                // a second click on the price tab toggles between ascending and descending
                if (view.isSelected && view == priceView) {
                    if (sort == 3) {
                        priceUpDownView?.setImageResource(R.drawable.search_price_down)
                        sort = 4
                    } else {
                        priceUpDownView?.setImageResource(R.drawable.search_price_up)
                        sort = 3
                    }
                }
                // Clears the price tab only now, after the toggle, so that only the clicked tab
                // stays selected.
                priceView?.isSelected = false
                view.isSelected = true
                // The direction arrow is visible only while the price tab is the selected one.
                if (priceView?.isSelected == true) {
                    priceUpDownView?.visibility = View.VISIBLE
                } else {
                    priceUpDownView?.visibility = View.GONE
                }
            }
            // The keyword goes only to the adapter; the request reads the text box again itself in
            // searchGoods.
            searchView -> {
                val text = searchEditText?.text.toString().trim()
                if (adapter is SearchResultAdapter) {
                    (adapter as SearchResultAdapter).setKeyword(text)
                }
            }

            else -> return
        }
        // Any handled click restarts from the first page with the new sort or keyword.
        page = 1
        initData()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the done action is taken over, and only while the search button is enabled;
        // returning false leaves every other action to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && searchView?.isEnabled == true) {
            searchView?.let { onClick(it) }
            return true
        }
        return false
    }

    /**
     * Opens the details screen for the tapped item, looked up by position in the adapter.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        GoodsDetailsActivity.start(this, adapter?.getItem(position))
    }

    /**
     * A new request object is built on each call, so it always carries the current page, sort code
     * and box text.
     */
    private fun searchGoods() {
        EasyHttp.get(this)
            .api(ShopSearchGoodsApi().apply {
                this.page = this@SearchResultActivity.page
                this.sort = this@SearchResultActivity.sort
                this.keywords = searchEditText?.text.toString().trim()
            })
            .request(object :
                HttpCallback<HttpData<List<GoodsBean>>>(this) {
                // Passes the list together with the search-specific empty tip.
                override fun onSucceed(data: HttpData<List<GoodsBean>>) {
                    setData(
                        data.getData(),
                        getString(R.string.search_empty_data_tip)
                    )
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // The retry shows loading and then goes through the search button's click, so
                    // it reloads page 1 with the current sort and text; if the button is disabled,
                    // nothing further happens.
                    showErrorLayout(e?.message, object : StatusLayout.OnRetryListener {
                        override fun onRetry(layout: StatusLayout) {
                            showLoading()
                            searchView?.let {
                                if (it.isEnabled) {
                                    onClick(it)
                                }
                            }
                        }
                    })

                }
            })


    }

    companion object {
        /**
         * Key used both to put the keyword into the starting intent and to read it back in
         * initView.
         */
        const val EXTRA_KEYWORD = "type"

        @Log
        fun start(context: Context, key: String?) {
            SearchResultActivity::class.java.run {
                val intent = Intent(context, this)
                intent.putExtra(EXTRA_KEYWORD, key)
                // 如果不是 Activity 上下文，不加这个 flag 是启动不了 Activity 的
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }
}
