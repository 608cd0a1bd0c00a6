/*
 * Drives the member's "me" page, the phone change, the about page and account closing against the
 * test server. Each screen is opened from the intent the previous one started, as Android would
 * open it. The checks read view texts and toasts, plus the records the server kept of codes,
 * members and opened chats.
 */
package com.telvoro.winery.account

import android.widget.CheckBox
import com.sobot.chat.ZCSobotApi
import com.telvoro.widget.layout.SettingBar
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.AboutActivity
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.PhoneResetActivity
import com.telvoro.winery.ui.activity.SetCloseAccount2Activity
import com.telvoro.winery.ui.activity.SetCloseAccountActivity
import com.telvoro.winery.ui.activity.SettingActivity
import com.telvoro.winery.ui.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 *  J16, J17, J19, J20: the "me" page, changing the phone, the about page, closing the account.
 */
class AccountPagesTest : AccountTestCase() {

    /**
     * Opens HomeActivity on MineFragment directly, through the fragment-class extra.
     */
    private fun mine(): HomeActivity {
        val intent = android.content.Intent(app, HomeActivity::class.java)
        intent.putExtra(HomeActivity.FRAGMENT_CLASS_KEY, MineFragment::class.java)
        return open(intent)
    }

    @Test
    fun minePageShowsTheMemberAndOpensTheSettings() {
        login("13800000001")
        val home = mine()
        // Waits for the member request to the server to finish, so that the name and invite code
        // are filled in.
        idle()
        assertEquals("张酒客", home.text(R.id.tv_mine_name))
        assertEquals("邀请码：ZJK001", home.text(R.id.tv_mine_invite_code))
        home.click(R.id.sb_mine_setting)
        started(SettingActivity::class.java)
    }

    @Test
    fun changingTheBoundPhone() {
        login("13800000002")
        mine().click(R.id.sb_mine_phone)
        val reset = open<PhoneResetActivity>(started(PhoneResetActivity::class.java))
        reset.type(R.id.et_phone_reset_phone, "13800000002")
        reset.click(R.id.cv_phone_reset_countdown)
        // The toast is read right after the click, with no idling, so the check for the already
        // bound number happens before any request.
        assertEquals(reset.getString(R.string.phone_reset_same), toast())

        reset.type(R.id.et_phone_reset_phone, "13600000022")
        reset.click(R.id.cv_phone_reset_countdown)
        // The server records each code it sends by phone and purpose, so polling it waits for the
        // send request to arrive.
        idleUntil { server.smsCode("13600000022", "member_upd_mobile") != null }
        reset.type(R.id.et_phone_reset_code, server.smsCode("13600000022", "member_upd_mobile")!!)
        reset.click(R.id.btn_phone_reset_commit)
        idleUntil { server.member("13600000022") != null }
        // The member found under the new number still has the nickname of the 13800000002 seed,
        // which shows that the number was moved rather than a new member created.
        assertEquals("李品鉴", server.member("13600000022")!!.nickname)
    }

    @Test
    fun aboutPageShowsTheServiceContacts() {
        login("13800000001")
        open(SettingActivity::class.java).click(R.id.sb_setting_about)
        val about = open<AboutActivity>(started(AboutActivity::class.java))
        idle()
        // The expected number comes from the server's seed data, not from a literal.
        val mobile = server.seed.getAsJsonObject("about").get("kf_mobile").asString
        assertEquals(mobile, about.findViewById<SettingBar>(R.id.sb_about_mobile).getRightText())
    }

    @Test
    fun closingTheAccountOpensTheServiceChat() {
        login("13800000001")
        open(SetCloseAccountActivity::class.java).click(R.id.btn_close_account_next)
        val close = open<SetCloseAccount2Activity>(started(SetCloseAccount2Activity::class.java))
        close.click(R.id.btn_commit)
        // With the checkbox unticked, the commit is refused with this toast and no dialog is
        // shown.
        assertEquals("请先同意放弃相关权益并满足条件", toast())

        close.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        close.click(R.id.btn_commit)
        // Confirming opens the service chat. The last chat opened must carry the member's id as
        // partner and an auto-sent message that includes the agreement sentence.
        dialog().click(R.id.tv_ui_confirm)
        val chat = ZCSobotApi.openedChats.last()
        assertEquals(server.member("13800000001")!!.id, chat.partnerid)
        assertTrue(chat.autoSendMsg!!.contains("我同意放弃相关权益"))
    }
}
