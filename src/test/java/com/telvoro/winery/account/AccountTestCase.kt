package com.telvoro.winery.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tuo.customview.VerificationCodeView
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 *  The account tests' steps: open the screen an intent names, type, click, read toasts and dialogs,
 *  and play the WeChat app's part.
 */
abstract class AccountTestCase : AppTestCase() {

    protected val app get() = RuntimeEnvironment.getApplication()

    /** The next started activity of this class (the ones started before it are passed over). */
    protected fun started(clazz: Class<out Activity>): Intent {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity
            assertNotNull("${clazz.simpleName} was not started", intent)
            if (intent.component?.className == clazz.name) return intent
        }
    }

    /** Opens the screen the intent names, as Android would. */
    @Suppress("UNCHECKED_CAST")
    protected fun <A : Activity> open(intent: Intent): A {
        val clazz = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(clazz, intent).setup().get()
    }

    protected fun <A : Activity> open(clazz: Class<A>): A = open(Intent(app, clazz))

    protected fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
    }

    protected fun Activity.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
    }

    protected fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Types a code into a VerificationCodeView (its number field). */
    protected fun Activity.typeCode(id: Int, code: String) {
        val view = findViewById<VerificationCodeView>(id)
        (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<EditText>().first().setText(code)
    }

    protected fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    protected fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    protected fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
    }

    protected fun Dialog.type(id: Int, text: String) {
        findViewById<EditText>(id).setText(text)
    }

    /** The WeChat app is there (the SDK looks for its package). */
    protected fun installWeChat() {
        val info = PackageInfo()
        info.packageName = "com.tencent.mm"
        info.applicationInfo = ApplicationInfo().also { it.packageName = "com.tencent.mm" }
        shadowOf(app.packageManager).installPackage(info)
    }

    /** WeChat answers a login request with this auth code, the way it reaches WXEntryActivity. */
    protected fun answerWeChat(code: String) {
        val resp = SendAuth.Resp()
        resp.code = code
        resp.state = "login"
        val bundle = Bundle()
        resp.toBundle(bundle)
        val args = MMessageActV2.Args()
        args.targetPkgName = app.packageName
        args.targetClassName = WXEntryActivity::class.java.name
        args.token = "com.tencent.mm.openapi.token"
        args.bundle = bundle
        MMessageActV2.send(app, args)
        // WeChat marks what it sends with the SDK's token key
        open<WXEntryActivity>(started(WXEntryActivity::class.java).putExtra("wx_token_key", args.token))
    }
}
