/*
 * Walks through real-name verification by face across VerifyAuthActivity, VerifyInputActivity and
 * VerifySuccessActivity, checking toasts and then the server state. The first test covers the
 * agreement check, a recreated input page, the card type dialog, ID check characters and action
 * liveness. After success it reads the server's real-name status, the wine card balance and the
 * stored verification record. The second test sets liveness_type 2 in the console config for
 * silent liveness, cancels one capture by releasing FaceServiceManager, and then completes a
 * second.
 */
package com.telvoro.winery.verify

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.baidu.idl.face.api.manager.FaceServiceManager
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.VerifyAuthActivity
import com.telvoro.winery.ui.activity.VerifyInputActivity
import com.telvoro.winery.ui.activity.VerifySuccessActivity
import com.telvoro.winery.ui.fragment.InputEditFragment
import common.module.core.manager.ConsoleConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J87 real-name face verification: agreement, card type, name and ID number, action liveness, success (3 酒证 paid)
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceVerifyTest : AppTestCase() {

    @Test
    fun verifiesRealNameByFace() {
        login("13800000002")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val auth = Robolectric.buildActivity(VerifyAuthActivity::class.java).setup().get()
        // the face SDK stand-in refuses the vendor licence: the test begins behind that check
        FaceServiceManager.getInstance().grantLicenceForTest(auth)
        auth.findViewById<View>(R.id.but_start_gather).performClick()
        // Without the agreement ticked, the start button only shows a toast.
        assertEquals("请先同意《实名认证用户隐私协议》", ShadowToast.getTextOfLatestToast())
        auth.findViewById<CheckBox>(R.id.is_check_box).isChecked = true
        auth.findViewById<View>(R.id.but_start_gather).performClick()
        // the screen is turned once: it comes back with one form, the restored one
        val input = Robolectric.buildActivity(VerifyInputActivity::class.java, shadowOf(auth).nextStartedActivity).setup().recreate().get()
        idle()
        assertEquals(1, input.supportFragmentManager.fragments.count { it is InputEditFragment })

        // 证件类型：选港澳再选回大陆身份证
        val typeView = input.findViewById<TextView>(R.id.tv_card_type_title)
        assertEquals("中国大陆居民身份证", typeView.text.toString())
        input.findViewById<View>(R.id.rl_select_type).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals("中国香港居民身份证", typeView.text.toString())
        input.findViewById<View>(R.id.rl_select_type).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertEquals("中国大陆居民身份证", typeView.text.toString())

        // 校验码不对的身份证号
        input.findViewById<EditText>(R.id.et_name).setText("李品鉴")
        input.findViewById<EditText>(R.id.et_id).setText("110105194912310021")
        input.findViewById<View>(R.id.btn_next).performClick()
        // The number has eighteen characters, but its final check character is wrong, so it is
        // refused with a toast.
        assertEquals("请填写正确的身份证", ShadowToast.getTextOfLatestToast())

        // The same number ending in X passes the check, and the flow goes on to liveness and the
        // server.
        input.findViewById<EditText>(R.id.et_id).setText("11010519491231002X")
        input.findViewById<View>(R.id.btn_next).performClick()
        var next: Intent? = null
        // also captures the started intent into next, because nextStartedActivity removes it from
        // the queue and a second read would return nothing.
        idleUntil(60000) { shadowOf(input).nextStartedActivity?.also { next = it } != null }
        assertEquals(VerifySuccessActivity::class.java.name, next?.component?.className)
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast())
        assertEquals("1", server.member("13800000002")!!.text("real_name_status"))
        // 17.0 is the card balance after the 3 酒证 that the class comment says verification costs.
        assertEquals(17.0, server.member("13800000002")!!.json.get("wine_card").asDouble, 0.001)
        // The server keeps verifications in a list under faceVerifications, and the newest entry
        // holds the submitted ID number.
        assertEquals("11010519491231002X", server.state("faceVerifications") { ArrayList<backend.FaceVerification>() }.last().card)
    }

    /** J95 silent liveness (FaceDetectController, a still look) when the console config asks for it; leaving stops a capture */
    @Test
    fun verifiesWithSilentLiveness() {
        login("13800000003")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val auth = Robolectric.buildActivity(VerifyAuthActivity::class.java).setup().get()
        FaceServiceManager.getInstance().grantLicenceForTest(auth)
        // liveness_type 2 selects silent liveness for this test; it is set back to 1 at the end,
        // because the config comes from getInstance and can outlive the test.
        ConsoleConfigManager.getInstance(app).getConfig().liveness_type = 2
        val input = Robolectric.buildActivity(VerifyInputActivity::class.java).setup().get()
        idle()
        input.findViewById<EditText>(R.id.et_name).setText("王品")
        input.findViewById<EditText>(R.id.et_id).setText("440304199001011233")

        input.findViewById<View>(R.id.btn_next).performClick()
        // Releasing the service right after the tap stops the capture in progress, which then
        // reports the cancel toast.
        FaceServiceManager.release()
        idleUntil(10000) { ShadowToast.getTextOfLatestToast() == "1:已取消" }
        assertEquals("1:已取消", ShadowToast.getTextOfLatestToast())

        // A second tap starts a fresh capture that runs through to success.
        input.findViewById<View>(R.id.btn_next).performClick()
        var next: Intent? = null
        idleUntil(60000) { shadowOf(input).nextStartedActivity?.also { next = it } != null }
        assertEquals(VerifySuccessActivity::class.java.name, next?.component?.className)
        assertEquals("1", server.member("13800000003")!!.text("real_name_status"))
        ConsoleConfigManager.getInstance(app).getConfig().liveness_type = 1
        auth.finish()
    }
}
