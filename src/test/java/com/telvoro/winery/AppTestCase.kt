package com.telvoro.winery

import ad.interstitial.MemberManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import backend.StandInServer
import com.google.gson.Gson
import com.hjq.http.EasyConfig
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.model.RequestServer
import com.telvoro.winery.http.model.member.MemberBean
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.fragment.MineFragment
import com.telvoro.winery.util.SpHelper
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 *  Base of the app's tests: one backend stand-in per test class, the app pointed at it through
 *  RequestServer's domain, and the privacy policy agreed (as on every launch after the first).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {

    companion object {
        lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer().start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /** false for a test of the first launch, before the user has agreed */
    protected open val agreed = true

    @Before
    fun pointAtServer() {
        val app = AppApplication.getInstance()
        RequestServer.setDomain(server.domain)
        MemberManager.getInstance().logout()
        if (agreed) {
            SpHelper.put(app, "privacy", true)
            AppApplication.initSdk(app)
        }
    }

    /** Signs in the seed member with this phone, as a finished login leaves the app. */
    protected fun login(phone: String): MemberBean {
        val member = server.member(phone)!!
        SpHelper.saveLoginInfo(server.issueToken(member), member.id)
        val bean = Gson().fromJson(member.toApp(), MemberBean::class.java)
        MemberManager.getInstance().saveMember(bean)
        AppApplication.refreshLoginState()
        return bean
    }

    /** Opens the me page (HomeActivity's MineFragment), taps its row [id] and opens the [screen] that starts. */
    protected fun <A : Activity> fromMinePage(id: Int, screen: Class<A>): A {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(AppApplication.getInstance(), HomeActivity::class.java)
            .putExtra(HomeActivity.FRAGMENT_CLASS_KEY, MineFragment::class.java)).setup().get()
        home.findViewById<View>(id).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(screen.name, intent.component?.className)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Runs the main looper until [done] holds (replies from the stand-in arrive on OkHttp's threads). */
    protected fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    /** Lets the requests in flight finish and their replies run (at least [ms], then until no request is left). */
    protected fun idle(ms: Long = 300) {
        val calls = EasyConfig.getInstance().client.dispatcher
        val end = System.currentTimeMillis() + ms
        idleUntil { System.currentTimeMillis() > end && calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
