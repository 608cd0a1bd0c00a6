/*
 * Exercises the merchant page: open logs a member in, starts the page and waits for its member
 * list to fill. One test reads the member's level and copies a listed member's WeChat id from the
 * contact dialog. One raises the pledge through the upgrade page and hands the result back so the
 * page reloads. One redeems a pledge after confirming. Each change is checked through the level
 * name text, which the page refreshes after the change.
 */
package com.telvoro.winery.team

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.ZillionaireActivity
import com.telvoro.winery.ui.activity.ZillionaireUpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J74 the merchant page and contacts, J75 raising the pledge, J76 redeeming it
 */
class ZillionaireTest : AppTestCase() {

    private fun open(phone: String): ZillionaireActivity {
        login(phone)
        val activity = Robolectric.buildActivity(ZillionaireActivity::class.java).setup().get()
        // The list fills in later than setup, and the tests read rows by position, so they need
        // this wait.
        idleUntil { (activity.findViewById<RecyclerView>(R.id.rv_status_list).adapter?.itemCount ?: 0) > 0 }
        return activity
    }

    @Test
    fun showsOwnLevelAndCopiesAMembersWechat() {
        val activity = open("13800000002")
        assertEquals("钻石酒商", activity.findViewById<TextView>(R.id.tv_level_name).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rv_status_list)
        // The list holds 2 members, ordered so that the largest pledge comes first.
        assertEquals(2, list.adapter!!.itemCount)

        // 李品鉴质押最多，排在第一行
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.btn_commit).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("20万酒证", dialog.findViewById<TextView>(R.id.tv_integral).text.toString())
        // The WeChat button puts the member's id on the clipboard as the first item of the primary
        // clip.
        dialog.findViewById<Button>(R.id.btn_wx).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("lipinjian_wx", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun upgradePledgesAndReloads() {
        val activity = open("13800000001")
        assertEquals("普通会员", activity.findViewById<TextView>(R.id.tv_level_name).text.toString())
        activity.findViewById<Button>(R.id.btn_upgrade).performClick()
        // The upgrade button starts ZillionaireUpgradeActivity; the test builds that activity
        // itself from the recorded intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ZillionaireUpgradeActivity::class.java.name, intent.component!!.className)

        val upgrade = Robolectric.buildActivity(ZillionaireUpgradeActivity::class.java, intent).setup().get()
        upgrade.findViewById<EditText>(R.id.et_amount).setText("10000")
        upgrade.findViewById<Button>(R.id.btn_commit).performClick()
        // Submitting 10000 finishes the upgrade page with RESULT_OK.
        idleUntil { upgrade.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).resultCode)

        // receiveResult delivers RESULT_OK to the merchant page as onActivityResult would, which
        // makes it reload and show the higher level.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        idleUntil { activity.findViewById<TextView>(R.id.tv_level_name).text.toString() == "白银酒商" }
        assertEquals("白银酒商", activity.findViewById<TextView>(R.id.tv_level_name).text.toString())
    }

    @Test
    fun ransomRedeemsAfterConfirming() {
        // 王小酿质押了 5 万
        val activity = open("13900000011")
        // Redeeming asks for confirmation in a dialog; the operation runs only after confirm is
        // tapped.
        activity.findViewById<Button>(R.id.btn_ransom).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ui_confirm).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "操作成功" }

        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        idleUntil { activity.findViewById<TextView>(R.id.tv_level_name).text.toString() == "普通会员" }
        assertEquals("普通会员", activity.findViewById<TextView>(R.id.tv_level_name).text.toString())
        // After redeeming, the page sets its own RESULT_OK, hides the redeem button, and the level
        // returns to the ordinary one.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.btn_ransom).visibility)
    }
}
