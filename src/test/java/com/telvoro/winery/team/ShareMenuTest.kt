/*
 * Checks the share menu: it lists two entries, the first starts the fans page and the second the
 * reward log.
 */
package com.telvoro.winery.team

import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.InviteMyFansActivity
import com.telvoro.winery.ui.activity.MineRewardActivity
import com.telvoro.winery.ui.activity.MineShareActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * J78 the share menu
 */
class ShareMenuTest : AppTestCase() {

    @Test
    fun shareMenuOpensFansAndRewards() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MineShareActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Both entries are there straight after setup, with no waiting on the server.
        assertEquals(2, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Each click records a start, and nextStartedActivity takes the oldest one, so the two
        // checks read the two starts in order.
        assertEquals(InviteMyFansActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(MineRewardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
