package com.telvoro.winery.redpacket

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.MineLuckyRedPacketActivity
import com.telvoro.winery.ui.activity.MineLuckyRedPacketDetailActivity
import backend.redPacket
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J63 the lucky red-packet pool: rankings, deposit and withdraw
 */
class PoolTest : AppTestCase() {

    private fun openPool(): MineLuckyRedPacketActivity {
        val intent = MineLuckyRedPacketActivity.newIntent(RuntimeEnvironment.getApplication(), null)
        val activity = Robolectric.buildActivity(MineLuckyRedPacketActivity::class.java, intent).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.tv_num).text.isNotEmpty() }
        return activity
    }

    @Test
    fun poolShowsRankingAndDeposits() {
        login("13800000001")
        val activity = openPool()
        assertEquals("40", activity.findViewById<TextView>(R.id.tv_num).text.toString())
        assertEquals("12", activity.findViewById<TextView>(R.id.tv_month_red_packet_num).text.toString())
        val ranking = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        idleUntil { (ranking.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, ranking.adapter!!.itemCount)

        // 存入 10 个：池内 40 -> 50
        activity.findViewById<View>(R.id.btn_in).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_all).performClick()
        assertEquals("60", dialog.findViewById<EditText>(R.id.et_input).text.toString())
        dialog.findViewById<EditText>(R.id.et_input).setText("10")
        dialog.findViewById<View>(R.id.tv_ui_confirm).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.tv_num).text.toString() == "50" }
        val pool = server.redPacket(server.member("13800000001")!!).getAsJsonObject("pool")
        assertEquals("50", pool.get("pool_num").asString)
        assertEquals("50", pool.get("available_num").asString)

        // 池内数字打开奖金池明细
        activity.findViewById<View>(R.id.tv_num).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(MineLuckyRedPacketDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("50", detail.getStringExtra("poolNum"))
    }

    @Test
    fun depositNeedsWechat() {
        login("13800000002")
        val activity = openPool()
        activity.findViewById<View>(R.id.btn_in).performClick()
        assertEquals("需要先进行绑定微信才能进行存入奖金池",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message_message).text.toString())
    }
}
