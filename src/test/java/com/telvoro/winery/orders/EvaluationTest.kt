/*
 * Covers the my-reviews screen, whose pages are MyEvaluationFragment instances told apart by an
 * integer type argument. Type 2 holds written reviews with delete buttons; type 1 holds goods
 * still to review, which open the writing screen. Helpers find a page by that argument, wait until
 * its adapter has data, and lay out its list so rows exist. Outcomes are checked on started
 * intents, toasts and the member's comments on the server.
 */
package com.telvoro.winery.orders

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.commentsOfMember
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.ui.activity.EvaluatePushActivity
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.activity.MyEvaluationActivity
import com.telvoro.winery.ui.fragment.MyEvaluationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J55 my reviews (open the goods, delete one), J56 writing a review of a received goods. */
class EvaluationTest : AppTestCase() {

    private fun rows(fragment: MyEvaluationFragment): List<View> {
        // A fixed 1080x4000 layout makes the list create its row views.
        val list = fragment.getRecyclerView()!!.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun fragment(activity: MyEvaluationActivity, type: Int): MyEvaluationFragment {
        // The page is found by its type argument, not by position. The helper returns only after
        // that page's adapter holds at least one item.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<MyEvaluationFragment>()
            .first { it.arguments?.getInt("type") == type }
        idleUntil { (fragment.getAdapter()?.getCount() ?: 0) > 0 }
        return fragment
    }

    @Test
    fun reviewOpensItsGoodsAndIsDeleted() {
        login("13800000001")
        // This test reaches the screen through fromMinePage with the sb_mine_evaluation entry,
        // while the second test builds the screen directly.
        val activity = fromMinePage(R.id.sb_mine_evaluation, MyEvaluationActivity::class.java)
        val reviewed = fragment(activity, 2)
        val row = rows(reviewed).single()

        row.findViewById<View>(R.id.rl_goods_info).performClick()
        val goods = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, goods.component?.className)

        row.findViewById<View>(R.id.btn_delete).performClick()
        // Deleting goes through the confirm dialog. The row disappears only after the server call,
        // so the wait is on the adapter count reaching 0.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        idleUntil { reviewed.getAdapter()?.getCount() == 0 }
        assertTrue(server.commentsOfMember("1").isEmpty())
    }

    @Test
    fun reviewWrittenForAReceivedGoods() {
        login("13800000001")
        val activity = Robolectric.buildActivity(MyEvaluationActivity::class.java).setup().get()
        val toReview = fragment(activity, 1)
        assertEquals(2, toReview.getAdapter()?.getCount())
        rows(toReview).first().performClick()
        val pushIntent = shadowOf(activity).nextStartedActivity
        assertEquals(EvaluatePushActivity::class.java.name, pushIntent.component?.className)

        val push = Robolectric.buildActivity(EvaluatePushActivity::class.java, pushIntent).setup().get()
        push.findViewById<View>(R.id.btn_commit).performClick()
        // An empty review is refused with a toast before anything is submitted.
        assertEquals("说说你对商品的感受吧", ShadowToast.getTextOfLatestToast())

        push.findViewById<EditText>(R.id.et_content).setText("果香浓郁，物流很快")
        push.findViewById<View>(R.id.btn_commit).performClick()
        // The success toast marks the server's reply. By then the screen has set RESULT_OK, and
        // the stored comment holds the typed text.
        idleUntil { ShadowToast.getTextOfLatestToast() == "评价成功" }
        assertEquals(Activity.RESULT_OK, shadowOf(push).resultCode)
        assertEquals("果香浓郁，物流很快", server.commentsOfMember("1").first().get("content").asString)
    }
}
