/*
 * Drives the sign-in screens end to end under Robolectric against the test server. Each test opens
 * an activity, clicks and types into its views, and lets the main looper run until a condition
 * holds. It then checks what the app started or toasted and what the server recorded for the
 * member. The agreement checkbox on the launcher gates WeChat login. A filled token in SpHelper,
 * with the current member in MemberManager, is how a test knows a login finished. Multi-screen
 * flows take each started intent and open it, so the steps follow the order in which the app
 * launches its screens.
 */
package com.telvoro.winery.account

import android.graphics.Bitmap
import app.apisign.AppUtils
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.BrowserActivity
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.InputPhoneActivity
import com.telvoro.winery.ui.activity.InputSmsCodeActivity
import com.telvoro.winery.ui.activity.LauncherActivity
import com.telvoro.winery.ui.activity.LoginActivity
import com.telvoro.winery.ui.activity.LoginInputInvitationCodeActivity
import com.telvoro.winery.ui.activity.PasswordResetActivity
import com.telvoro.winery.ui.activity.PerfectInfoActivity
import com.telvoro.winery.ui.activity.RegisterActivity
import com.telvoro.winery.util.SpHelper
import ad.interstitial.MemberManager
import android.widget.CheckBox
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import android.os.Looper

/**
 *  J2-J6, J9: the agreement pages, WeChat login (and binding a phone to a new WeChat), phone and
 *  password login, registering, and completing the profile.
 */
class SignInTest : AccountTestCase() {

    /**
     * The launcher tests start from this screen, which holds the agreement link, the agreement
     * checkbox and both login buttons.
     */
    private fun launcher(): LauncherActivity = open(LauncherActivity::class.java)

    @Test
    fun agreementLinkOpensTheUserAgreement() {
        // The link starts BrowserActivity instead of loading a page in place, and its url extra
        // must equal the agreement address that AppUtils reports.
        launcher().click(R.id.tv_login_agreement)
        val intent = started(BrowserActivity::class.java)
        assertEquals(AppUtils.INSTANCE.getUserAgreementUrl(), intent.getStringExtra("url"))
    }

    @Test
    fun wechatLoginOfABoundMemberOpensHome() {
        // The WeChat path needs installWeChat before the tap and answerWeChat after it. The code
        // passed to answerWeChat decides which account the server matches: a bound one here, an
        // unknown one in the next test.
        installWeChat()
        val launcher = launcher()
        // 没勾选协议：不登录
        launcher.click(R.id.iv_wechat_login)
        // The expected toast is read from the app's own string resource, so changing that text
        // needs no edit here.
        assertEquals(launcher.getString(R.string.login_read_and_agree_no), toast())

        launcher.findViewById<CheckBox>(R.id.cb_login_agreement).isChecked = true
        launcher.click(R.id.iv_wechat_login)
        answerWeChat("wx-code-zhang")
        // Login completes asynchronously, so the test waits for the token to appear in SpHelper
        // before it checks the started home screen and the member cached in MemberManager.
        idleUntil { SpHelper.getToken() != null }
        started(HomeActivity::class.java)
        assertEquals("张酒客", MemberManager.getInstance().getMember()?.nickname)
    }

    @Test
    fun wechatLoginOfANewWechatBindsAPhone() {
        installWeChat()
        val launcher = launcher()
        launcher.findViewById<CheckBox>(R.id.cb_login_agreement).isChecked = true
        launcher.click(R.id.iv_wechat_login)
        answerWeChat("wx-code-new")
        idle()
        // A WeChat code the server does not know leads to the phone-binding screen instead of
        // home.
        val input = open<InputPhoneActivity>(started(InputPhoneActivity::class.java))
        // Seven digits are refused with the phone-format toast; the next attempt uses eleven
        // digits.
        input.type(R.id.et_input_phone, "1390000")
        input.click(R.id.btn_input_phone_next)
        assertEquals(input.getString(R.string.common_phone_input_error), toast())

        input.type(R.id.et_input_phone, "13600000009")
        input.click(R.id.btn_input_phone_next)
        // This screen collects a password and an invitation code, and both end up on the member
        // record checked at the end.
        val password = open<LoginInputInvitationCodeActivity>(started(LoginInputInvitationCodeActivity::class.java))
        password.type(R.id.et_login_pwd, "cellar2025")
        password.type(R.id.et_invitation_code, "ZJK001")
        password.click(R.id.btn_next_step)
        val sms = open<InputSmsCodeActivity>(started(InputSmsCodeActivity::class.java))
        // The SMS code is requested by the app, so the test waits until the server holds one for
        // this phone under member_simple_login, then types it back.
        idleUntil { server.smsCode("13600000009", "member_simple_login") != null }
        sms.typeCode(R.id.codeView, server.smsCode("13600000009", "member_simple_login")!!)
        sms.click(R.id.tv_next_step)
        idleUntil { SpHelper.getToken() != null }

        // After binding, the new member lands on PerfectInfoActivity.
        started(PerfectInfoActivity::class.java)
        val member = server.member("13600000009")!!
        assertEquals("wx-code-new", member.wechatCode)
        assertEquals("cellar2025", member.password)
        // The invitation code must resolve on the server to the seeded member whose id is stored
        // as inviter_id.
        assertEquals(server.member("13800000001")!!.id, member.text("inviter_id"))
    }

    @Test
    fun forgottenPasswordCodeOpensTheReset() {
        // Built directly from newIntent with 2 as its last argument, the SMS screen requests a
        // member_upd_password code, so the launcher is skipped entirely.
        val sms = open<InputSmsCodeActivity>(InputSmsCodeActivity.newIntent(app, "13800000003", 2))
        idleUntil { server.smsCode("13800000003", "member_upd_password") != null }
        sms.typeCode(R.id.codeView, server.smsCode("13800000003", "member_upd_password")!!)
        sms.click(R.id.tv_next_step)
        // Peeking leaves the intent queued, so started on the next line can still take it.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val reset = open<PasswordResetActivity>(started(PasswordResetActivity::class.java))
        reset.type(R.id.et_password_reset_password1, "newcellar3")
        reset.type(R.id.et_password_reset_password2, "newcellar3")
        reset.click(R.id.btn_password_reset_commit)
        // The reset screen finishing marks the point where the server's stored password can be
        // checked.
        idleUntil { reset.isFinishing }
        assertEquals("newcellar3", server.member("13800000003")!!.password)
    }

    @Test
    fun phoneAndPasswordLogin() {
        launcher().click(R.id.iv_phone_login)
        val login = open<LoginActivity>(started(LoginActivity::class.java))
        login.type(R.id.et_login_phone, "13800000002")
        // A wrong password shows the refusal toast and must store no token. The same screen is
        // then reused for the right password without being reopened.
        login.type(R.id.et_login_password, "wrong-pass")
        login.click(R.id.btn_login_commit)
        idleUntil { toast() != null }
        assertEquals("手机号或密码错误", toast())
        assertNull(SpHelper.getToken())

        login.type(R.id.et_login_password, "wine2024")
        login.click(R.id.btn_login_commit)
        idleUntil { SpHelper.getToken() != null }
        started(HomeActivity::class.java)
        assertEquals("李品鉴", MemberManager.getInstance().getMember()?.nickname)
    }

    @Test
    fun registeringSignsTheNewMemberIn() {
        val login = open(LoginActivity::class.java)
        login.type(R.id.et_login_phone, "13600000011")
        login.type(R.id.et_login_password, "12345678")
        // 标题栏右边的“注册”
        login.getTitleBar()!!.getChildAt(2).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        val register = open<RegisterActivity>(request.intent)
        // The phone typed on the login screen is carried into the register form.
        assertEquals("13600000011", register.text(R.id.et_register_phone))
        // Tapping the countdown view makes the app request a member_register code, which the test
        // reads back from the server.
        register.click(R.id.cv_register_countdown)
        idleUntil { server.smsCode("13600000011", "member_register") != null }
        register.type(R.id.et_register_code, server.smsCode("13600000011", "member_register")!!)
        // 纯数字的密码不行
        register.click(R.id.btn_register_commit)
        // No password is typed on this screen before the commit, yet the expected toast is the
        // digits-only hint. That matches the all-digit 12345678 typed on the login screen.
        assertEquals(register.getString(R.string.password_digits_hint), toast())

        register.type(R.id.et_register_password, "cellar2025")
        // The recommender field takes a member's phone, which the server turns into the inviter_id
        // checked below.
        register.type(R.id.et_register_recommend, "13800000002")
        register.click(R.id.btn_register_commit)
        idleUntil { register.isFinishing }
        // Robolectric does not pass results between activities by itself, so the register result
        // is handed back to the login screen by hand. The token is awaited only after that.
        shadowOf(login).receiveResult(request.intent, shadowOf(register).resultCode, shadowOf(register).resultIntent)
        idleUntil { SpHelper.getToken() != null }

        started(PerfectInfoActivity::class.java)
        val member = server.member("13600000011")!!
        assertEquals("cellar2025", member.password)
        assertEquals(server.member("13800000002")!!.id, member.text("inviter_id"))
    }

    @Test
    fun completingTheProfileUploadsTheAvatarAndName() {
        login("13800000003")
        val perfect = open(PerfectInfoActivity::class.java)
        perfect.type(R.id.et_user_name, "王")
        // With only a name typed and no avatar yet, the confirm button stays disabled.
        assertFalse(perfect.findViewById<View>(R.id.tv_confirm).isEnabled)
        // PictureSelector ignores a tap within 600 ms of the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        perfect.click(R.id.iv_user_head)
        // 相册选好并裁剪了一张图片，PictureSelector 把它交给回调
        val picked = File(app.cacheDir, "avatar.png")
        picked.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia.generateLocalMedia(picked.absolutePath, "image/png")
        media.width = 64
        media.height = 64
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        // The upload counts as done once the server's avatar field is non-empty. The extra idle
        // lets the screen handle that reply before the button state is read.
        idleUntil { !server.member("13800000003")!!.avatar.isNullOrEmpty() }
        idle()
        assertTrue(server.member("13800000003")!!.avatar!!.contains("/uploads/"))
        // the name typed before the avatar counts once the avatar is saved
        assertTrue(perfect.findViewById<View>(R.id.tv_confirm).isEnabled)
        perfect.click(R.id.tv_confirm)
        // The length rule applies on confirm: one character is refused with the 2-12 character
        // prompt, while the three-character name below passes.
        assertEquals("请输入2-12字昵称", toast())

        perfect.type(R.id.et_user_name, "王小酒")
        perfect.click(R.id.tv_confirm)
        // Saving the nickname finishes this screen and starts home.
        idleUntil { perfect.isFinishing }
        assertEquals("王小酒", server.member("13800000003")!!.nickname)
        started(HomeActivity::class.java)
    }
}
