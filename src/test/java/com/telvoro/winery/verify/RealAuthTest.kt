package com.telvoro.winery.verify

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.VerifyAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J89 real-name through the external page: certificate type, name and number, the page opened
 */
class RealAuthTest : AppTestCase() {

    @Test
    fun opensExternalVerificationPage() {
        login("13800000002")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val auth = Robolectric.buildActivity(VerifyAuthActivity::class.java).setup().get()
        auth.findViewById<View>(R.id.btn_real_auth).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        idle()

        // 没填姓名
        dialog.findViewById<View>(R.id.tv_ui_confirm).performClick()
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())

        dialog.findViewById<EditText>(R.id.et_real_name).setText("李品鉴")
        dialog.findViewById<EditText>(R.id.et_card).setText("H12345678")
        // the row opens the list once the types have come
        idleUntil { dialog.findViewById<View>(R.id.ll_cert_type).performClick(); shadowOf(app).latestPopupWindow != null }
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        assertEquals(4, list.adapter.count)
        list.performItemClick(null, 1, 1)
        assertEquals("港澳居民来往内地通行证", dialog.findViewById<TextView>(R.id.tv_cert_type).text.toString())

        dialog.findViewById<View>(R.id.tv_ui_confirm).performClick()
        var page: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.also { page = it } != null }
        assertEquals(true, page?.dataString?.startsWith(server.domain + "web/face_verify?token="))
    }
}
