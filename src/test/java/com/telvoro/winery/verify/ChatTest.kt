/*
 * Checks that the close-account page opens customer-service chats with preset messages: once from
 * the contact link, and once after the agreement box is ticked and the confirmation dialog
 * accepted. ZCSobotApi.openedChats records each opened chat, so it is cleared first and read at
 * the end.
 */
package com.telvoro.winery.verify

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.sobot.chat.ZCSobotApi
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.SetCloseAccount2Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J93 customer-service chat, opened from the close-account page (link and confirmation)
 */
class ChatTest : AppTestCase() {

    @Test
    fun opensChatWithMessage() {
        val member = login("13800000001")
        ZCSobotApi.openedChats.clear()
        val page = Robolectric.buildActivity(SetCloseAccount2Activity::class.java).setup().get()

        // “联系客服”链接
        val text = page.findViewById<TextView>(R.id.contact).text as Spanned
        // single() requires exactly one clickable span in the contact text; clicking that span
        // opens the first chat.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(page.findViewById(R.id.contact))

        // 没勾选：只提示
        page.findViewById<View>(R.id.btn_commit).performClick()
        // Unticked, the commit only toasts and opens no chat, so the list checked later has two
        // entries, not three.
        assertEquals("请先同意放弃相关权益并满足条件", ShadowToast.getTextOfLatestToast())
        page.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        page.findViewById<View>(R.id.btn_commit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()

        assertEquals(listOf("你好，我想咨询怎么注销账号", "你好，我想咨询怎么注销账号，我同意放弃相关权益并满足条件。"),
            ZCSobotApi.openedChats.map { it.autoSendMsg })
        // The last chat carries the logged-in member's id as partnerid and the phone number in
        // user_tels.
        assertEquals(member.id, ZCSobotApi.openedChats.last().partnerid)
        assertEquals("13800000001", ZCSobotApi.openedChats.last().user_tels)
    }
}
