package com.telvoro.winery.team

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.MineWineryActivity
import com.telvoro.winery.ui.fragment.ShopFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * J81 the wine holdings: total, log, exchange in the shop (giving is hidden while isSupported holds)
 */
class MineWineryTest : AppTestCase() {

    @Test
    fun showsHoldingsAndExchangesInTheShop() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MineWineryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }

        // 可赠送的酒证，和结转页一样
        assertEquals("6", activity.findViewById<TextView>(R.id.tv_num).text.toString())
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_give).visibility)

        activity.findViewById<View>(R.id.btn_exchange).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)
        assertEquals(ShopFragment::class.java, intent.getSerializableExtra(HomeActivity.FRAGMENT_CLASS_KEY))
    }
}
