package com.telvoro.winery.verify

import android.content.Intent
import android.net.Uri
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J94 opening a goods page from an ssshop:// link
 */
class DeepLinkTest : AppTestCase() {

    /**
     * Builds a VIEW intent whose query carries the path and, when given, a goodsId.
     */
    private fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("ssshop://com.telvoro.winery/?$query"))

    @Test
    fun opensGoodsFromLink() {
        val app = RuntimeEnvironment.getApplication()
        // the manifest sends the link to HomeActivity
        assertEquals(HomeActivity::class.java.name, app.packageManager.resolveActivity(link("path=goodsDetails&goodsId=g1"), 0)!!.activityInfo.name)

        // 未登录：先去启动页
        val out = Robolectric.buildActivity(HomeActivity::class.java, link("path=goodsDetails&goodsId=g1")).setup().get()
        assertEquals(LauncherActivity::class.java.name, shadowOf(out).nextStartedActivity.component!!.className)

        login("13800000001")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Drains every start that setup already recorded, so the checks below see only starts
        // caused by newIntent.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // 没有商品 id 的链接不打开页面
        home.newIntent(link("path=goodsDetails"))
        assertNull(shadowOf(app).nextStartedActivity)
        home.newIntent(link("path=goodsDetails&goodsId=g1"))
        val goods = shadowOf(app).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, goods.component!!.className)
    }
}
