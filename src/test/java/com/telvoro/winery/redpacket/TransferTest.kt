/*
 * Covers the red-packet transfer flow across three screens. The hub is built from newIntent with
 * balance, description and fee extras. The receive screen shows the member's address as text and
 * as a QR bitmap, with copy and save actions. The send screen checks the address length before it
 * asks for a six-digit pay password on a keypad dialog. Outcomes are checked in the UI, through
 * ShadowToast, ShadowDialog, the clipboard and the MediaStore inserts that the shadow content
 * resolver records. They are also checked in the fake backend's stored account, read through
 * server.redPacket.
 */
package com.telvoro.winery.redpacket

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import backend.redPacket
import com.telvoro.winery.ui.activity.RedPacketTransferActivity
import com.telvoro.winery.ui.activity.RedPacketTransferInActivity
import com.telvoro.winery.ui.activity.RedPacketTransferOutActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J60 the transfer hub, J61 receiving: the own address as a QR code, saved and copied; J62 sending to an
 * address with the pay password
 */
class TransferTest : AppTestCase() {

    @Test
    fun hubShowsWineAndLogThenOpensSending() {
        login("13800000001")
        // 红包页的结转入口这样打开：当前红包、结转说明、结转手续费
        val intent = RedPacketTransferActivity.newIntent(RuntimeEnvironment.getApplication(), "128.50", "每月可免费结转一次", "5.00")
        val hub = Robolectric.buildActivity(RedPacketTransferActivity::class.java, intent).setup().get()
        // The wine count loads asynchronously. Waiting for the exact value "6" rather than for any
        // text means the log list has been filled by the time it is read.
        idleUntil { hub.findViewById<TextView>(R.id.tv_num).text.toString() == "6" }
        val log = hub.findViewById<RecyclerView>(R.id.rv_status_list)
        assertEquals(1, log.adapter!!.itemCount)
        assertEquals("结转到钱包", log.getChildAt(0).findViewById<TextView>(R.id.tv_log_title).text.toString())

        hub.findViewById<View>(R.id.btn_out).performClick()
        // Only the started intent's component is checked; the send activity itself is not built
        // here.
        assertEquals(RedPacketTransferOutActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun sendingWithoutPayPasswordAsksToSetOne() {
        // This member has no pay password in the fake backend. The send button therefore shows a
        // prompt dialog instead of starting the send screen.
        login("13800000002")
        // Both the description and the fee may be null; only the balance string is given.
        val intent = RedPacketTransferActivity.newIntent(RuntimeEnvironment.getApplication(), "0.00", null, null)
        val hub = Robolectric.buildActivity(RedPacketTransferActivity::class.java, intent).setup().get()
        hub.findViewById<View>(R.id.btn_out).performClick()
        assertEquals("您还未设置支付密码，为了您的账户安全，请您先设置支付密码",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message_message).text.toString())
    }

    @Test
    fun receiveShowsAddressQrThenSavesAndCopies() {
        login("13800000001")
        val activity = Robolectric.buildActivity(RedPacketTransferInActivity::class.java).setup().get()
        val address = "0x3f5CE5FBFe3E9af3971dD833D26bA9b5C936f0bE"
        // The address loads asynchronously, so the wait is for the address text to be filled
        // before it and the QR image are read.
        idleUntil { activity.findViewById<TextView>(R.id.tv_no).text.isNotEmpty() }

        assertEquals(address, activity.findViewById<TextView>(R.id.tv_no).text.toString())
        // The QR image is checked only by its bitmap width, 250 pixels, not by its content.
        assertEquals(250, (activity.findViewById<ImageView>(R.id.iv_qrcode).drawable as BitmapDrawable).bitmap.width)

        activity.findViewById<View>(R.id.btn_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(address, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("已复制", ShadowToast.getTextOfLatestToast())

        // 保存：整块二维码存进相册，文件名是地址
        activity.findViewById<View>(R.id.btn_save).performClick()
        // The save is checked twice: through the toast, and through the content resolver insert
        // below.
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
        // getInsertStatements keeps every insert made through this resolver, so last() is the one
        // the save button just made.
        val saved = shadowOf(activity.contentResolver).getInsertStatements().last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertEquals("$address.jpeg", saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
    }

    @Test
    fun sendsToAddressWithPayPassword() {
        login("13800000001")
        val activity = Robolectric.buildActivity(RedPacketTransferOutActivity::class.java).setup().get()
        idleUntil { activity.findViewById<TextView>(R.id.tv_balance).text.isNotEmpty() }
        assertEquals("余额128.50", activity.findViewById<TextView>(R.id.tv_balance).text.toString())

        // 地址不足 42 位：提示，不弹支付密码
        activity.findViewById<EditText>(R.id.et_address).setText("0x1234")
        // With a short address already entered, the commit below fails the length check before any
        // pay-password dialog is shown.
        activity.findViewById<EditText>(R.id.et_number).setText("10")
        activity.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("转出地址是42位字符的！", ShadowToast.getTextOfLatestToast())

        // "0x" plus 20 copies of "ab" gives 2 + 40 = 42 characters, which is exactly the required
        // length.
        val address = "0x" + "ab".repeat(20)
        activity.findViewById<EditText>(R.id.et_address).setText(address)
        // The hint reflects the amount of 10 typed earlier and is compared as exact text. Any
        // change in how the screen words or computes the expected arrival will fail this line.
        assertEquals("已免费结转10.0\n按价值综合换算后预计到账:7.57", activity.findViewById<TextView>(R.id.tv_msg).text.toString())
        activity.findViewById<View>(R.id.btn_commit).performClick()
        // Each key on the keypad is found by a tag equal to its digit character. After the six
        // digits are clicked, the test only waits; it makes no further click to submit.
        val keypad = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_pay_keyboard)
        "123456".forEach { keypad.findViewWithTag<View>(it.toString()).performClick() }
        // The transfer request is asynchronous. Finishing the activity marks its end, and the
        // result intent is read only after that.
        idleUntil { activity.isFinishing }

        // The amount returns to the caller as a String extra under NUMBER, in the same form it was
        // typed.
        assertEquals("10", shadowOf(activity).resultIntent.getStringExtra("NUMBER"))
        val account = server.redPacket(server.member("13800000001")!!)
        // The backend balance drops from 128.50 by the 10 sent, to 118.50. The first transfer
        // record holds the 42-character address.
        assertEquals("118.50", account.get("red_packet").asString)
        assertEquals(address, account.getAsJsonArray("transfers")[0].asJsonObject.get("address").asString)
    }
}
