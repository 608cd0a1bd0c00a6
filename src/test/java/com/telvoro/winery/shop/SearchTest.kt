/*
 * Tests the search page and the results page. search types a word, taps the search button, and
 * returns the intent the page started, or null if it started none. Each openSearch builds a fresh
 * page, so the history is read back from storage every time. That is how the tests check ordering
 * and clearing across pages. The results test drives the price and shop sorts and a new search
 * inside the results page, waiting on the adapter after each step.
 */
package com.telvoro.winery.shop

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.SearchPageActivity
import com.telvoro.winery.ui.activity.SearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 *  J28 searching with history, J29 search results with sorting
 */
class SearchTest : AppTestCase() {

    private fun openSearch(): SearchPageActivity {
        SearchPageActivity.start(RuntimeEnvironment.getApplication(), null)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(SearchPageActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the next intent the page started, or null if the tap started nothing.
     */
    private fun search(page: SearchPageActivity, text: String): Intent? {
        page.findViewById<EditText>(R.id.et_search_hint).setText(text)
        page.findViewById<View>(R.id.tv_search).performClick()
        return shadowOf(page).nextStartedActivity
    }

    @Test
    fun searchKeepsHistoryAndClearsIt() {
        login("13800000001")
        val first = search(openSearch(), "干红")!!
        assertEquals(SearchResultActivity::class.java.name, first.component!!.className)
        // The search word travels to the results screen in the type extra.
        assertEquals("干红", first.getStringExtra("type"))
        search(openSearch(), "白酒")
        // 空白的搜索照样打开结果，但不记入历史
        assertEquals("", search(openSearch(), "   ")!!.getStringExtra("type"))

        // A new page shows the stored history, where whitespace-only input left no entry.
        val page = openSearch()
        val records = page.findViewById<RecyclerView>(R.id.rv_search_record)
        // The history is newest first, so the later search leads.
        assertEquals(listOf("白酒", "干红"), page.adapter!!.getData())
        records.measure(0, 0); records.layout(0, 0, 1080, 600)
        // Position 1 is the older word. Tapping it runs that search again.
        records.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("干红", shadowOf(page).nextStartedActivity.getStringExtra("type"))

        val again = openSearch()
        // Running a word again moves it back to the front, which reverses the order.
        assertEquals(listOf("干红", "白酒"), again.adapter!!.getData())
        again.findViewById<View>(R.id.iv_delete).performClick()
        // The delete icon empties the visible list at once, with no confirmation step.
        assertEquals(0, again.adapter!!.getCount())
        // the stored history is gone too
        assertEquals(0, openSearch().adapter!!.getCount())
    }

    @Test
    fun resultsSortAndShowNothingForUnknownWords() {
        login("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchResultActivity::class.java).putExtra("type", "白酒")
        val result = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        fun names() = result.adapter!!.getData().map { it.goods_name }
        // Results load asynchronously, and three goods match the word.
        idleUntil { names().size == 3 }
        assertEquals(listOf("53度酱香型白酒", "52度浓香型白酒", "42度浓香型白酒 礼盒"), names())

        // 价格：第一次从高到低，再点从低到高
        result.findViewById<View>(R.id.ll_price).performClick()
        // The default order already has this item first, so this wait can pass before the sort
        // lands. Only the wait after the second tap proves that the order changed.
        idleUntil { names().firstOrNull() == "53度酱香型白酒" }
        result.findViewById<View>(R.id.ll_price).performClick()
        idleUntil { names().firstOrNull() == "52度浓香型白酒" }
        assertEquals(listOf("52度浓香型白酒", "42度浓香型白酒 礼盒", "53度酱香型白酒"), names())
        // 店铺：按店铺排
        result.findViewById<View>(R.id.tv_shop).performClick()
        // The shop order comes from the server's data. The wait compares the whole list, not only
        // the first item.
        val byShop = listOf("52度浓香型白酒", "53度酱香型白酒", "42度浓香型白酒 礼盒")
        idleUntil { names() == byShop }
        assertEquals(byShop, names())

        result.findViewById<EditText>(R.id.et_search_hint).setText("香槟")
        result.findViewById<View>(R.id.tv_search).performClick()
        // A search from inside the results page reloads the list in place, which the null check on
        // the next started activity confirms.
        idleUntil { names().isEmpty() }
        assertEquals(0, names().size)
        assertNull(shadowOf(result).nextStartedActivity)
    }
}
