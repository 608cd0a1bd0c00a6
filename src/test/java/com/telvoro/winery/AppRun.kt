package com.telvoro.winery

import ad.interstitial.MemberManager
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.StandInServer
import com.google.gson.Gson
import com.telvoro.winery.app.AppApplication
import com.telvoro.winery.http.model.RequestServer
import com.telvoro.winery.http.model.member.MemberBean
import com.telvoro.winery.util.SpHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 *  Starts the app (README "Start the app"): the backend stand-in, then the manifest's launcher
 *  activity the way the launcher starts it, following the screens it opens; prints the visible
 *  texts of the screen it ends on and saves a screenshot to target/screens/.
 *
 *      mvn test -Dtest=AppRun [-Dlogin=13800000001] [-Dagree=false] [-Dactivity=.ui.activity.X]
 *
 *  -Dlogin signs a seed member in first; -Dagree=false leaves the first-start agreement unanswered;
 *  -Dactivity starts that activity (extras empty) instead, with the agreement already given.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppRun {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        val server = StandInServer().start()
        try {
            RequestServer.setDomain(server.domain)
            println("AppRun: backend stand-in at ${server.domain}")
            System.getProperty("login")?.takeIf { it.isNotEmpty() }?.let { login(server, it) }
            // the host's part of a device: on for a while (AMap times its fixes from boot), location allowed
            ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

            val entry = System.getProperty("activity")?.takeIf { it.isNotEmpty() }
            var activity = if (entry == null) {
                // as the launcher does: the activity of the manifest's MAIN/LAUNCHER filter
                val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
                val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
                intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                launch(intent)
            } else {
                SpHelper.put(app, "privacy", true)
                AppApplication.initSdk(app)
                val name = if (entry.startsWith(".")) app.packageName + entry else entry
                launch(Intent().setClassName(app.packageName, name))
            }

            // the first-start agreement: the user agrees unless -Dagree=false
            if (System.getProperty("agree") != "false") {
                shownDialogs().firstNotNullOfOrNull { it.findViewById<View>(R.id.tv_ui_confirm) }?.let {
                    println("AppRun: agreeing to the service agreement")
                    it.performClick()
                    settle(1500)
                }
            }
            // follow the screens the app opens
            repeat(5) {
                val next = shadowOf(app).nextStartedActivity ?: return@repeat
                activity = launch(next)
            }
            report(activity)
        } finally {
            server.stop()
        }
    }

    /** Signs a seed member in, as a finished login leaves the app. */
    private fun login(server: StandInServer, phone: String) {
        val member = server.member(phone) ?: error("no seed member with phone $phone")
        SpHelper.saveLoginInfo(server.issueToken(member), member.id)
        MemberManager.getInstance().saveMember(Gson().fromJson(member.toApp(), MemberBean::class.java))
        AppApplication.refreshLoginState()
        println("AppRun: signed in $phone (${member.nickname})")
    }

    private fun launch(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        println("AppRun: starting ${type.simpleName}")
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle(1500)
        return activity
    }

    /** Runs the main looper, advancing its clock, while the stand-in's replies arrive. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            gpsFix()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The device's GPS as the host supplies it: a fix (Shanghai) for the listeners the app registered. */
    private fun gpsFix() = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 31.23; longitude = 121.47; altitude = 12.0; accuracy = 8f; time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos(); extras = Bundle().apply { putInt("satellites", 9) }
    })

    private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Prints the visible texts of the screen (and its dialogs) and saves its screenshot. */
    private fun report(activity: Activity) {
        val decor = activity.window.decorView
        val windows = listOf(decor) + shownDialogs().mapNotNull { it.window?.decorView }
        println("AppRun: the screen is ${activity.javaClass.simpleName}" + if (windows.size > 1) " with ${windows.size - 1} dialog(s)" else "")
        windows.forEach { root -> texts(root).forEach { println("  | " + it.replace("\n", "\n  | ")) } }

        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        windows.drop(1).forEach { dialog ->
            // a dialog is drawn centred over the dimmed screen
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.save()
            canvas.translate((decor.width - dialog.width) / 2f, (decor.height - dialog.height) / 2f)
            dialog.draw(canvas)
            canvas.restore()
        }
        val out = File("target/screens/${activity.javaClass.simpleName}.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("AppRun: screenshot ${decor.width}x${decor.height} -> ${out.absolutePath}")
    }

    private fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        // only what is on the screen (not the pager's neighbouring pages)
        if (view is TextView) return listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && view.getGlobalVisibleRect(Rect()) })
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }
}
