/*
 * Shows the mall tab. One request with category id "0" and parent id "0" returns both the category
 * tabs and the first page of goods. On success, the tabs become a row of text entries, each
 * opening its category page, and a GoodsFragment seeded with the returned list fills the goods
 * container. The search and goods ids route through onClick to their own activities.
 */
package com.telvoro.winery.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppFragment
import com.telvoro.winery.http.api.ShopCategoryGoodsApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.CateBean
import com.telvoro.winery.http.model.shop.GoodsCate
import com.telvoro.winery.ui.activity.GoodsCateActivity
import com.telvoro.winery.ui.activity.SearchPageActivity
import com.telvoro.winery.ui.activity.ShopGoodsDetailsActivity

/**
 *  首页第四页：商城
 */
class ShopFragment : AppFragment<AppActivity>() {

    companion object {

        fun newInstance(): ShopFragment {
            return ShopFragment()
        }
    }

    /**
     * Nullable because findViewById may find nothing, in which case showCategories does nothing.
     */
    private val cateLayout: LinearLayout? by lazy { findViewById(R.id.ll_cate) }

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment
    }

    override fun initView() {
        // Both ids are handled in onClick below.
        setOnClickListener(R.id.tv_search, R.id.tv_shop_goods)
    }

    override fun initData() {
        // 第一次取分类和全部商品的第一页
        EasyHttp.get(this)
            .api(ShopCategoryGoodsApi().setCateId("0").setParentId("0"))
            .request(object : HttpCallback<HttpData<GoodsCate>>(this) {

                override fun onSucceed(data: HttpData<GoodsCate>) {
                    // A reply without data leaves the page with no tabs and no goods page.
                    val cate = data.getData() ?: return
                    showCategories(cate)
                    // Only the first successful load adds the goods page. If the child manager
                    // already holds one, for example one restored after recreation, it is kept and
                    // not replaced.
                    if (childFragmentManager.findFragmentById(R.id.fl_goods) == null) {
                        // The commit allows state loss because the reply can arrive after the
                        // fragment's state has been saved.
                        childFragmentManager.beginTransaction()
                            .replace(R.id.fl_goods, GoodsFragment.newInstance("0", "0", cate.list))
                            .commitAllowingStateLoss()
                    }
                }
            })
    }

    /**
     * 每个分类一个入口，打开该分类的商品页（"全部" 不单列）
     */
    private fun showCategories(cate: GoodsCate) {
        val layout = cateLayout ?: return
        // Clearing first keeps a second call from doubling the entries.
        layout.removeAllViews()
        // A null cat_tab adds nothing.
        cate.cat_tab?.filter { it.getId() != "0" }?.forEach { tab ->
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.shop_cate_item, layout, false) as TextView
            view.text = tab.getName()
            view.setOnClickListener {
                // The CateBean carries only the tab's id and name.
                GoodsCateActivity.COMPANION.start(requireContext(), CateBean().apply {
                    id = tab.getId()
                    nav_name = tab.getName()
                })
            }
            layout.addView(view)
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_search -> SearchPageActivity.start(requireContext(), null)
            R.id.tv_shop_goods -> ShopGoodsDetailsActivity.start(requireContext(), null)
        }
    }
}
