/*
 * Tests the first start with its agreement dialog and the hidden developer dialog on
 * LauncherActivity. The class overrides agreed to false, so these tests begin without stored
 * consent. forgetSdkSetup clears the HTTP library's static config before each test, because
 * otherwise it would carry over within the JVM and hide whether agreeing set it up. launch()
 * builds SplashActivity with a launcher intent, and next() reads which activity the app asked to
 * start. pressTestView stores consent and sets up the SDKs itself, then flips FLAG_DEBUGGABLE so
 * the same launcher is tested as a debuggable and as a released build.
 */
package com.telvoro.winery.start

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.http.EasyConfig
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.model.RequestServer
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.LauncherActivity
import com.telvoro.winery.ui.activity.SplashActivity
import com.telvoro.winery.util.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J1 first start (the agreement) and J18 the hidden developer dialog on LauncherActivity. */
class StartTest : AppTestCase() {

    override val agreed = false

    @Before
    fun forgetSdkSetup() {
        // the SDKs of an earlier test in this JVM are set up no more: only agreeing sets them up
        EasyConfig::class.java.getDeclaredField("sConfig").apply { isAccessible = true }.set(null, null)
    }

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    /**
     * The ?. chain yields null when no activity was started, which the refusal and released-build
     * checks rely on.
     */
    private fun next() = shadowOf(AppApplication.getInstance()).nextStartedActivity?.component?.className

    /** Opens LauncherActivity in a debuggable build or a released one and holds the hidden test view down. */
    private fun pressTestView(debuggable: Boolean) {
        SpHelper.put(AppApplication.getInstance(), "privacy", true)
        AppApplication.initSdk(AppApplication.getInstance())
        AppApplication.getInstance().applicationInfo.apply {
            // Sets or clears only the debuggable bit on the live ApplicationInfo and keeps the
            // other flags as they were.
            flags = if (debuggable) flags or ApplicationInfo.FLAG_DEBUGGABLE else flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        }
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Only ACTION_DOWN is sent, never an UP, so the view counts as held while the tests
        // advance time.
        launcher.findViewById<View>(R.id.test).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    }

    @Test
    fun agreeingStoresConsentStartsSdksAndOpensLauncher() {
        launch()
        assertEquals("服务协议和隐私政策", dialogText(R.id.tv_ui_title))
        // Agreeing stores privacy as true, sets up the HTTP config with the current domain, and
        // after 600 ms starts LauncherActivity.
        click(R.id.tv_ui_confirm)
        advance(600)
        assertEquals(true, SpHelper.get(AppApplication.getInstance(), "privacy", false))
        assertEquals(server.domain, EasyConfig.getInstance().server.host)
        assertEquals(LauncherActivity::class.java.name, next())
    }

    @Test
    fun agreeingWithSomeoneLoggedInOpensHome() {
        login("13800000001")
        launch()
        // The same agreement path leads to HomeActivity when a member is already logged in.
        click(R.id.tv_ui_confirm)
        advance(600)
        assertEquals(HomeActivity::class.java.name, next())
    }

    @Test
    fun refusingAsksAgainAndKeepsNoConsent() {
        launch()
        // Back leaves the agreement up: it is answered only by agreeing or refusing
        ShadowDialog.getLatestDialog().onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Cancel on the first prompt does not end the app. It shows a second prompt whose cancel
        // reads as leaving the app, and nothing is stored or started.
        click(R.id.tv_ui_cancel)
        // the second prompt, whose cancel ends the app
        assertEquals("请同意\"服务协议\"和\"隐私政策\"", dialogText(R.id.tv_ui_title))
        assertEquals("退出应用", dialogText(R.id.tv_ui_cancel))
        advance(600)
        assertEquals(false, SpHelper.get(AppApplication.getInstance(), "privacy", false))
        assertNull(next())
    }

    @Test
    fun secondStartSkipsTheAgreement() {
        SpHelper.put(AppApplication.getInstance(), "privacy", true)
        launch()
        // With consent already stored, no agreement dialog appears and the launcher opens at once.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(LauncherActivity::class.java.name, next())
    }

    @Test
    fun developerDialogSwitchesTheDomain() {
        pressTestView(debuggable = true)
        // The hold must last about 3 s: no dialog at 2.9 s, and the dialog present by 3.1 s.
        advance(2900)
        assertNull(ShadowDialog.getLatestDialog())
        advance(200)
        assertEquals("非开发人员请取消", dialogText(R.id.tv_ui_title))

        fun enter(text: String) {
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.tv_input_message).setText(text)
            click(R.id.tv_ui_confirm)
        }
        // A wrong code keeps the dialog open with a toast. The accepted code turns it into the
        // domain editor, prefilled with the current domain.
        enter("123456")
        assertEquals("解锁密码错误！", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        enter("301302")
        assertEquals("当前域名为", dialogText(R.id.tv_ui_title))
        assertEquals(server.domain, dialogText(R.id.tv_input_message))

        // Domain input is checked in order. An unchanged domain gives one toast, and the ftp
        // address gives another while RequestServer keeps its domain. The http address is taken,
        // stored in RequestServer, and closes the dialog.
        enter(server.domain)
        assertEquals("域名未变化，请确认 —.—！", ShadowToast.getTextOfLatestToast())
        enter("ftp://127.0.0.1/")
        assertEquals("域名需要https://，请确认 —.—！", ShadowToast.getTextOfLatestToast())
        assertEquals(server.domain, RequestServer.getDomain())
        enter("http://127.0.0.1:8080/")
        assertEquals("http://127.0.0.1:8080/", RequestServer.getDomain())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun releasedBuildHasNoDeveloperDialog() {
        // The same hold, past the 3 s mark, shows no dialog when the build is not debuggable.
        pressTestView(debuggable = false)
        advance(3100)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
