/*
 * Checks two read-only pages. The first is a system message screen, given a MessageSystem through
 * its companion starter; its cover image shows only when a cover URL is present, and its
 * HTML-escaped content must reach the browser view decoded. The second is a description screen
 * picked by an integer type, where one type has a single image item and another has none.
 */
package com.telvoro.winery.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.http.model.message.MessageSystem
import com.telvoro.winery.ui.activity.DescriptionActivity
import com.telvoro.winery.ui.activity.MessageSystemDetailsActivity
import com.telvoro.winery.widget.BrowserView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 *  J38 a system message, J39 the description page
 */
class InfoPagesTest : AppTestCase() {

    /**
     * Builds the message locally instead of loading it from the server, so the test controls every
     * field the page shows.
     */
    private fun openMessage(cover: String?): MessageSystemDetailsActivity {
        val message = MessageSystem().apply {
            name = "系统维护通知"
            create_time = 1733900000L
            this.cover = cover
            // The markup is entity-escaped here. The page must turn &lt;, &gt; and &amp; back into
            // characters before loading, as the assertion on the loaded data expects.
            content = "&lt;p&gt;今晚 &amp; 明早维护&lt;/p&gt;"
        }
        val starter: MessageSystemDetailsActivity.Companion = MessageSystemDetailsActivity.Companion
        starter.start(RuntimeEnvironment.getApplication(), message)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(MessageSystemDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun systemMessageShowsTitleTimeCoverAndContent() {
        // server.url gives a cover address on the fake server, so the cover's visibility can be
        // checked against a real URL.
        val activity = openMessage(server.url("images/notice.png"))
        assertEquals("系统维护通知", activity.title.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tv_time).text.isNotEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.iv_icon).visibility)
        val web = shadowOf(activity.findViewById<BrowserView>(R.id.wv_browser_view))
        // lastLoadDataWithBaseURL is the shadow's record of the last loadDataWithBaseURL call made
        // on this web view.
        assertEquals("<p>今晚 & 明早维护</p>", web.lastLoadDataWithBaseURL.data)

        // 没有封面时不显示封面
        assertEquals(View.GONE, openMessage(null).findViewById<ImageView>(R.id.iv_icon).visibility)
    }

    @Test
    fun ruleDescriptionShowsItsImage() {
        // With type 4, the page sets its own title and lists one image item.
        DescriptionActivity.companion.startActivity(RuntimeEnvironment.getApplication(), 4)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = Robolectric.buildActivity(DescriptionActivity::class.java, intent).setup().get()
        assertEquals("大酒商规则详情", activity.title.toString())
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)
        assertEquals(1, list.adapter!!.itemCount)

        // 其他类型没有内容
        DescriptionActivity.companion.startActivity(RuntimeEnvironment.getApplication(), 1)
        // The same activity class opened with type 1 still builds, but its list adapter has no
        // items.
        val other = Robolectric.buildActivity(DescriptionActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        assertEquals(0, other.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
    }
}
