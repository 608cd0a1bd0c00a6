/*
 * Covers real-name verification started from the settings row. The row opens MineAuthActivity for
 * a result; a 17-character ID number is refused and an 18-character one succeeds. Feeding
 * RESULT_OK back to the settings page turns the row to verified. Both the server's
 * real_name_status and the member cached by MemberManager are checked.
 */
package com.telvoro.winery.verify

import android.app.Activity
import android.view.View
import android.widget.EditText
import ad.interstitial.MemberManager
import com.telvoro.widget.layout.SettingBar
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.MineAuthActivity
import com.telvoro.winery.ui.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * J88 real-name from the settings row: name and ID number, the row verified on return
 */
class MineAuthTest : AppTestCase() {

    @Test
    fun verifiesFromSettings() {
        login("13800000003")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val row = settings.findViewById<SettingBar>(R.id.sb_auth)
        assertEquals("未认证", row.getRightText().toString())
        row.performClick()
        // nextStartedActivityForResult keeps the request, so its intent can build the auth page
        // and later be passed back with the result.
        val request = shadowOf(settings).nextStartedActivityForResult
        val auth = Robolectric.buildActivity(MineAuthActivity::class.java, request.intent).setup().get()
        auth.findViewById<EditText>(R.id.et_auth_name).setText("王品")
        auth.findViewById<EditText>(R.id.et_auth_card).setText("44030419900101123")
        auth.findViewById<View>(R.id.btn_auth_commit).performClick()
        // The 17-character number is one character short and gets the auth_card_error toast.
        assertEquals(auth.getString(R.string.auth_card_error), ShadowToast.getTextOfLatestToast())

        auth.findViewById<EditText>(R.id.et_auth_card).setText("440304199001011233")
        auth.findViewById<View>(R.id.btn_auth_commit).performClick()
        idleUntil { shadowOf(auth).resultCode == Activity.RESULT_OK }
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        assertEquals("1", server.member("13800000003")!!.text("real_name_status"))
        assertEquals(1, MemberManager.getInstance().getMember()!!.realNameStatus)
        // receiveResult plays the return to the settings page, which then shows the row as
        // verified.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals("已认证", row.getRightText().toString())
        // verified: a tap opens nothing more
        row.performClick()
        assertEquals("已认证", ShadowToast.getTextOfLatestToast())
    }
}
