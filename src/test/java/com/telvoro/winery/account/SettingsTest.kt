/*
 * Covers the settings page and the screens and dialogs it opens. Each test signs in a seed member
 * and drives views by id. It then waits with idleUntil on the server's records or on
 * MemberManager's member before checking that both sides agree. The password flows first pass the
 * SMS safety check in passSafeCheck.
 */
package com.telvoro.winery.account

import ad.interstitial.MemberManager
import android.widget.DatePicker
import android.widget.NumberPicker
import com.telvoro.widget.layout.SettingBar
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.LauncherActivity
import com.telvoro.winery.ui.activity.PasswordResetActivity
import com.telvoro.winery.ui.activity.PayPasswordActivity
import com.telvoro.winery.ui.activity.SetCloseAccountActivity
import com.telvoro.winery.ui.activity.SettingAccountSecurityActivity
import com.telvoro.winery.ui.activity.SettingActivity
import com.telvoro.winery.ui.activity.SettingUserInfoActivity
import com.telvoro.winery.util.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/**
 *  J7, J8, J10-J15: the settings page and what it opens.
 */
class SettingsTest : AccountTestCase() {

    private fun settings(): SettingActivity = open(SettingActivity::class.java)

    /**
     * Settings show each value as the right-hand text of a SettingBar.
     */
    private fun SettingActivity.bar(id: Int): String = findViewById<SettingBar>(id).getRightText().toString()

    /** The safety check: sends a code to the member's phone, types it, and confirms. */
    private fun passSafeCheck(phone: String, purpose: String) {
        // The safety check is the latest dialog, shown by the tap made just before this call.
        val safe = dialog()
        safe.click(R.id.cv_safe_countdown)
        idleUntil { server.smsCode(phone, purpose) != null }
        safe.type(R.id.et_safe_code, server.smsCode(phone, purpose)!!)
        safe.click(R.id.tv_ui_confirm)
        // Lets the verification reply run, which closes the dialog and starts the next screen.
        idle()
        // a verified code closes the check, which Back could not close while the code was on its way
        assertFalse(safe.isShowing)
    }

    @Test
    fun settingsShowTheMemberAndKeepTheGoodsSwitch() {
        login("13800000001")
        val settings = settings()
        assertEquals("张酒客", settings.bar(R.id.sb_name))
        assertEquals("13800000001", settings.bar(R.id.sb_setting_phone))
        assertEquals("已绑定", settings.bar(R.id.sb_binding_wechat))

        settings.click(R.id.sb_goods_switch)
        // The switch is kept locally under GOODS_SW, read here with a default of true, so false
        // shows that the tap turned it off.
        assertEquals(false, SpHelper[app, "GOODS_SW", true])

        settings.click(R.id.sb_location)
        val provinces = dialog().findViewById<NumberPicker>(R.id.np_address_province)
        // The province list must already be filled when the picker opens.
        assertTrue(provinces.displayedValues.contains("贵州省"))
        // the member's area is preselected; the first area of 杭州市 is picked and saved
        dialog().findViewById<NumberPicker>(R.id.np_address_area).value = 0
        dialog().click(R.id.tv_ui_confirm)
        // The local member changes only after the server accepts the update, so waiting on it also
        // waits for the reply.
        idleUntil { MemberManager.getInstance().getMember()?.area == "上城区" }
        assertEquals("上城区", server.member("13800000001")!!.text("area"))
        // The bar joins province, city and area with two and then three spaces.
        assertEquals("浙江省  杭州市   上城区", settings.bar(R.id.sb_location))
    }

    @Test
    fun changingTheLoginPasswordWithAnSmsCode() {
        login("13800000002")
        settings().click(R.id.sb_setting_password)
        passSafeCheck("13800000002", "member_upd_password")
        val reset = open<PasswordResetActivity>(started(PasswordResetActivity::class.java))
        reset.type(R.id.et_password_reset_password1, "newcellar1")
        reset.type(R.id.et_password_reset_password2, "newcellar2")
        reset.click(R.id.btn_password_reset_commit)
        // Mismatched entries are refused by the screen itself, with no request sent.
        assertEquals(reset.getString(R.string.common_password_input_unlike), toast())

        reset.type(R.id.et_password_reset_password2, "newcellar1")
        reset.click(R.id.btn_password_reset_commit)
        idleUntil { reset.isFinishing }
        // The server keeps the password as sent, so the new value can be compared directly.
        assertEquals("newcellar1", server.member("13800000002")!!.password)
    }

    @Test
    fun settingThePayPassword() {
        login("13800000002")
        settings().click(R.id.sb_setting_pay_password)
        passSafeCheck("13800000002", "member_upd_pay_password")
        val pay = open<PayPasswordActivity>(started(PayPasswordActivity::class.java))
        pay.type(R.id.et_password_reset_password1, "65432")
        pay.type(R.id.et_password_reset_password2, "65432")
        pay.click(R.id.btn_password_reset_commit)
        // Five digits are refused with the pay_password_hint1 toast. The six-digit entry below is
        // accepted.
        assertEquals(pay.getString(R.string.pay_password_hint1), toast())

        pay.type(R.id.et_password_reset_password1, "654321")
        pay.type(R.id.et_password_reset_password2, "654321")
        pay.click(R.id.btn_password_reset_commit)
        // payPasswordStatus becomes 1 once the pay password is set.
        idleUntil { MemberManager.getInstance().getMember()?.payPasswordStatus == 1 }
        assertEquals("654321", server.member("13800000002")!!.payPassword)
        assertEquals(1, MemberManager.getInstance().getMember()?.payPasswordStatus)
    }

    @Test
    fun editingTheProfile() {
        login("13800000002")
        open(SettingActivity::class.java).click(R.id.rl_userinfo)
        val info = open<SettingUserInfoActivity>(started(SettingUserInfoActivity::class.java))
        info.click(R.id.sb_name)
        val input = dialog()
        input.type(R.id.tv_input_message, "一二三四五六七八九十一二三")
        input.click(R.id.tv_ui_confirm)
        // Thirteen characters are refused, with a toast starting with the 2-12 length rule.
        assertTrue(toast()!!.startsWith("请输入2-12字昵称"))

        input.type(R.id.tv_input_message, "品鉴师")
        input.click(R.id.tv_ui_confirm)
        idleUntil { server.member("13800000002")!!.nickname == "品鉴师" }
        // The server has the name by now; idle lets the reply update the bar and the local member.
        idle()
        assertEquals("品鉴师", info.findViewById<SettingBar>(R.id.sb_name).getRightText().toString())
        assertEquals("品鉴师", MemberManager.getInstance().getMember()?.nickname)

        // 男 is preselected and 李品鉴 is 女: the change is sent
        info.click(R.id.sb_sex)
        dialog().click(R.id.tv_ui_confirm)
        idleUntil { MemberManager.getInstance().getMember()?.sex == 1 }
        assertEquals(1, server.member("13800000002")!!.json.get("sex").asInt)
        assertEquals("男", info.findViewById<SettingBar>(R.id.sb_sex).getRightText().toString())
        // the same choice again sends nothing
        server.member("13800000002")!!.json.addProperty("sex", 2)
        info.click(R.id.sb_sex)
        dialog().click(R.id.tv_ui_confirm)
        idle()
        assertEquals(2, server.member("13800000002")!!.json.get("sex").asInt)

        info.click(R.id.sb_date_birth)
        // DatePicker months count from 0, so month 2 is March, giving 1992-03-07.
        dialog().findViewById<DatePicker>(R.id.dp_date_picker).updateDate(1992, 2, 7)
        dialog().click(R.id.tv_ui_confirm)
        idleUntil { MemberManager.getInstance().getMember()?.birthday == "1992-03-07" }
        assertEquals("1992-03-07", server.member("13800000002")!!.text("birthday"))
        assertEquals("1992-03-07", info.findViewById<SettingBar>(R.id.sb_date_birth).getRightText().toString())
    }

    @Test
    fun bindingWechatToTheAccount() {
        installWeChat()
        login("13800000001")
        settings().click(R.id.sb_binding_wechat)
        // The first member is already bound, so the tap only shows this toast and sends no WeChat
        // request.
        assertEquals("已绑定", toast())

        login("13800000002")
        val settings = settings()
        settings.click(R.id.sb_binding_wechat)
        // Plays WeChat's reply with this auth code. The server stores the code it receives on the
        // member as wechatCode.
        answerWeChat("wx-code-li")
        idleUntil { settings.bar(R.id.sb_binding_wechat) == "已绑定" }
        assertEquals("wx-code-li", server.member("13800000002")!!.wechatCode)
        assertEquals("已绑定", settings.bar(R.id.sb_binding_wechat))
    }

    @Test
    fun loggingOutReturnsToTheLauncher() {
        login("13800000001")
        settings().click(R.id.sb_setting_exit)
        started(LauncherActivity::class.java)
        // Logging out clears the stored token and the local member as well as starting the
        // launcher.
        assertNull(SpHelper.getToken())
        assertNull(MemberManager.getInstance().getMember())
    }

    @Test
    fun clearingTheCache() {
        login("13800000001")
        // 4096 bytes are exactly 4 KB, shown as "4.00KB". This holds only while the cache
        // directories hold nothing else.
        File(app.cacheDir, "old-page.html").writeText("x".repeat(4096))
        val settings = settings()
        assertEquals("4.00KB", settings.bar(R.id.sb_setting_cache))
        settings.click(R.id.sb_setting_cache)
        // After clearing, the bar shows the byte count with no decimals, here "0B".
        idleUntil { settings.bar(R.id.sb_setting_cache) == "0B" }
        assertFalse(File(app.cacheDir, "old-page.html").exists())
    }

    @Test
    fun accountSecurityShowsTheStateAndOpensItsEntries() {
        login("13800000001")
        settings().click(R.id.sb_setting_account_security)
        val security = open<SettingAccountSecurityActivity>(started(SettingAccountSecurityActivity::class.java))
        assertEquals("13800000001", security.findViewById<SettingBar>(R.id.sb_setting_phone).getRightText().toString())
        security.click(R.id.sb_auth)
        // An authenticated member only gets this toast; no screen is started.
        assertEquals("已认证", toast())
        security.click(R.id.sb_close_account)
        started(SetCloseAccountActivity::class.java)
    }
}
