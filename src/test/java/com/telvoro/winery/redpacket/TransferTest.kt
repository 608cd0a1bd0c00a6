package com.telvoro.winery.redpacket

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.RedPacketTransferInActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * J61 receiving: the own address as a QR code, saved and copied
 */
class TransferTest : AppTestCase() {

    @Test
    fun receiveShowsAddressQrThenSavesAndCopies() {
        login("13800000001")
        val activity = Robolectric.buildActivity(RedPacketTransferInActivity::class.java).setup().get()
        val address = "0x3f5CE5FBFe3E9af3971dD833D26bA9b5C936f0bE"
        idleUntil { activity.findViewById<TextView>(R.id.tv_no).text.isNotEmpty() }

        assertEquals(address, activity.findViewById<TextView>(R.id.tv_no).text.toString())
        assertEquals(250, (activity.findViewById<ImageView>(R.id.iv_qrcode).drawable as BitmapDrawable).bitmap.width)

        activity.findViewById<View>(R.id.btn_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())

        // 保存：整块二维码存进相册，文件名是地址
        activity.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
        val saved = shadowOf(activity.contentResolver).getInsertStatements().last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("$address.jpeg", saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    }
}
