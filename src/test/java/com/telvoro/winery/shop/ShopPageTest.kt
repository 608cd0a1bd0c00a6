/*
 * Hosts ShopFragment in an empty AppActivity and checks the shop page: the category buttons, the
 * full goods list, and the entries into goods details and search. It also checks the category
 * screen, with its sub-category tabs and paged goods lists. The category screen is built from the
 * intent the shop page started, so its title and data come from the extras the fragment set.
 */
package com.telvoro.winery.shop

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.ui.activity.GoodsCateActivity
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.activity.SearchPageActivity
import com.telvoro.winery.ui.fragment.ShopFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 *  J26 the shop page, J27 a category's goods
 */
class ShopPageTest : AppTestCase() {

    /** 首页在本区外（HomeActivity 尚未接入）：商城页放在一个空白页面里 */
    class HostActivity : AppActivity() {
        /**
         * Every hook is overridden to do nothing, so the fragment added in openShop supplies all
         * the content.
         */
        override fun getLayoutId() = 0
        override fun initView() {}
        override fun initData() {}
    }

    private fun openShop(): FragmentActivity {
        login("13800000001")
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist when the test goes on.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ShopFragment.newInstance()).commitNow()
        return activity
    }

    private fun goodsList(root: View): RecyclerView = root.findViewById(R.id.rv_status_list)

    @Test
    fun shopPageListsCategoriesAndAllGoods() {
        val activity = openShop()
        val categories = activity.findViewById<LinearLayout>(R.id.ll_cate)
        // Categories and goods load separately, so the wait covers both: three category children
        // and seven goods.
        idleUntil { categories.childCount == 3 && goodsList(activity.window.decorView).adapter?.itemCount == 7 }
        assertEquals(listOf("红酒", "白酒", "啤酒"), (0 until 3).map { (categories.getChildAt(it) as TextView).text.toString() })
        val list = goodsList(activity.window.decorView)
        assertEquals(7, list.adapter!!.itemCount)

        // 点一件商品打开商品详情
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Laying out with fixed bounds creates the view holder for the first goods, and tapping it
        // opens details.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("101", details.getStringExtra("goodsId"))

        // 搜索框打开搜索页
        activity.findViewById<View>(R.id.tv_search).performClick()
        // The search box only starts the search page; no search is run.
        assertEquals(SearchPageActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun categoryOpensItsSubCategoriesAndGoods() {
        val activity = openShop()
        val categories = activity.findViewById<LinearLayout>(R.id.ll_cate)
        idleUntil { categories.childCount == 3 }
        // The second category starts the category screen, whose title is that category's name.
        categories.getChildAt(1).performClick()
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsCateActivity::class.java.name, intent.component!!.className)

        val cate = Robolectric.buildActivity(GoodsCateActivity::class.java, intent).setup().get()
        assertEquals("白酒", cate.title.toString())
        val tabs = cate.findViewById<SlidingTabLayout>(R.id.tl_classify)
        idleUntil { tabs.tabCount == 3 }
        assertEquals(listOf("全部", "酱香", "浓香"), (0 until 3).map { tabs.getTitleView(it).text.toString() })
        // 全部：白酒下的三件商品；切到浓香只剩两件
        val pager = cate.findViewById<ViewPager>(R.id.vp_goods)
        // The wait is for the first created page to show the category's three goods.
        idleUntil { pager.getChildAt(0)?.let { goodsList(it).adapter?.itemCount } == 3 }
        // Index 2 selects the third tab. ViewPager keeps neighbouring pages alive and does not
        // keep children in position order, so the checks search every child instead of assuming
        // which one holds the selected page.
        pager.currentItem = 2
        idleUntil { (0 until pager.childCount).any { goodsList(pager.getChildAt(it)).adapter?.itemCount == 2 } }
        assertEquals(true, (0 until pager.childCount).any { goodsList(pager.getChildAt(it)).adapter?.itemCount == 2 })
    }
}
