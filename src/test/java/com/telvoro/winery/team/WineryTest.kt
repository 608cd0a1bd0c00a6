/*
 * Tests giving wine to another member: give opens the give page with 6 available, fills in the
 * phone and amount, submits, and types a password on the keyboard dialog that opens. The tests
 * then check the page's result and both members' server balances, once with the correct pay
 * password and once with a wrong one.
 */
package com.telvoro.winery.team

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.http.model.member.GiveWineBean
import backend.redPacket
import com.telvoro.winery.ui.activity.WineryGiveActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J82 giving wine to another member
 */
class WineryTest : AppTestCase() {

    private fun give(phone: String, number: String, password: String): WineryGiveActivity {
        // 结转页带着可赠送的数量打开赠送页
        val bean = Gson().fromJson("{\"turn_wine\":\"6\"}", GiveWineBean::class.java)
        val intent = WineryGiveActivity.newIntent(RuntimeEnvironment.getApplication(), bean)
        val activity = Robolectric.buildActivity(WineryGiveActivity::class.java, intent).setup().get()
        assertEquals("可赠送：6", activity.findViewById<TextView>(R.id.tv_balance).text.toString())
        activity.findViewById<EditText>(R.id.et_phone).setText(phone)
        activity.findViewById<EditText>(R.id.et_number).setText(number)
        activity.findViewById<Button>(R.id.btn_commit).performClick()
        idle()
        val keyboard = ShadowDialog.getLatestDialog().window!!.decorView
        // Each password character presses the keyboard view tagged with that character;
        // findViewWithTag returns null for a missing key, and the click then throws.
        password.forEach { keyboard.findViewWithTag<View>(it.toString()).performClick() }
        return activity
    }

    @Test
    fun givesWineWithThePayPassword() {
        login("13800000001")
        val activity = give("13800000002", "2", "123456")
        idleUntil { activity.isFinishing }

        // Success finishes the page with RESULT_OK and returns the given count in the NUMBER
        // extra; the giver's turn_wine drops by the 2 given, to 4, and the receiver holds 2.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("2", shadowOf(activity).resultIntent.getStringExtra("NUMBER"))
        assertEquals("4", server.redPacket(server.member("13800000001")!!).get("turn_wine").asString)
        assertEquals("2", server.redPacket(server.member("13800000002")!!).get("turn_wine").asString)
    }

    @Test
    fun aWrongPasswordGivesNothing() {
        login("13800000001")
        val activity = give("13800000003", "1", "111111")
        // A wrong password keeps the page open with its button enabled and leaves the receiver's
        // turn_wine at 0.
        idleUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }

        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(false, activity.isFinishing)
        assertEquals(true, activity.findViewById<Button>(R.id.btn_commit).isEnabled)
        assertEquals("0", server.redPacket(server.member("13800000003")!!).get("turn_wine").asString)
    }
}
