/*
 * Checks the address list in its two modes and the add form under Robolectric. Activities are
 * built directly, and lists are forced through a layout pass so their rows exist as child views.
 * Results are read from each activity's shadow. In select mode a tapped row comes back as an
 * AddressBean under the RESULT extra. The add form checks the phone locally, sends the address,
 * and returns the saved bean the same way. addressesOf reads the server's rows per member id to
 * prove what was and was not stored.
 */
package com.telvoro.winery.orders

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.AppTestCase
import com.telvoro.winery.R
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.ui.activity.AddressAddActivity
import com.telvoro.winery.ui.activity.AddressManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import backend.addressesOf

/** J44 managing and picking addresses; J45 adding one with the area picker. */
class AddressTest : AppTestCase() {

    /**
     * A RecyclerView creates child views only during layout, so getChildAt would find nothing
     * without this pass. The 4000-pixel height leaves room for the two rows these tests read.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(0, 0)
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun addressPickedForAnOrder() {
        login("13800000001")
        val intent = AddressManagerActivity.selectIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AddressManagerActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The list loads from the server asynchronously; two is the number of addresses this
        // member starts with.
        idleUntil { list.adapter?.itemCount == 2 }

        val second = list.laidOut().getChildAt(1)
        assertEquals("浙江省杭州市西湖区文三路 90 号", second.findViewById<TextView>(R.id.tv_address).text.toString())
        // In select mode a row tap sets RESULT_OK and puts that row's AddressBean under RESULT,
        // which the next lines read from the shadow.
        second.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val picked = shadowOf(activity).resultIntent.getSerializableExtra("RESULT") as AddressBean
        assertEquals("a2", picked.id)
    }

    @Test
    fun rowTapOutsideSelectModeKeepsTheScreen() {
        login("13800000001")
        // Built without selectIntent, the screen opens in its plain management mode.
        val activity = Robolectric.buildActivity(AddressManagerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter?.itemCount == 2 }
        list.laidOut().getChildAt(0).performClick()
        // A row tap in this mode must not finish the screen the way the select-mode tap does.
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun addressAddedWithTheAreaPicker() {
        login("13800000002")
        val manager = Robolectric.buildActivity(AddressManagerActivity::class.java).setup().get()
        idle()
        // The manager's commit button starts the add form, whose intent is taken from the shadow
        // and built as a new activity.
        manager.findViewById<TextView>(R.id.btn_commit).performClick()
        val addIntent = shadowOf(manager).nextStartedActivity
        assertEquals(AddressAddActivity::class.java.name, addIntent.component?.className)

        val add = Robolectric.buildActivity(AddressAddActivity::class.java, addIntent).setup().get()
        add.findViewById<EditText>(R.id.et_address_name).setText("李品鉴")
        add.findViewById<EditText>(R.id.et_address_phone).setText("1380000000")
        add.findViewById<EditText>(R.id.et_address_detail).setText("人民路 18 号")
        add.findViewById<TextView>(R.id.tv_address_area).performClick()
        // The area dialog is confirmed without changing anything, so its initial choice is used.
        // The resulting label is kept to compare with the saved province, city and district.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_ui_confirm).performClick()
        val area = add.findViewById<TextView>(R.id.tv_address_area).text.toString()

        // a phone one digit short is refused before anything is sent
        add.findViewById<TextView>(R.id.btn_commit).performClick()
        // The phone has ten digits, so the eleven-digit rule fires, and after idling the server
        // still holds no address for member 2.
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast())
        idle()
        assertEquals(0, server.addressesOf("2").size)

        add.findViewById<EditText>(R.id.et_address_phone).setText("13800000002")
        add.findViewById<TextView>(R.id.btn_commit).performClick()
        // The second commit goes to the server, and RESULT_OK on the shadow marks its reply.
        idleUntil { shadowOf(add).resultCode == Activity.RESULT_OK }
        val saved = shadowOf(add).resultIntent.getSerializableExtra("RESULT") as AddressBean
        assertEquals("李品鉴", saved.name)
        // The area label is the non-null province, city and district names joined by single
        // spaces. A null name would drop out instead of leaving a blank.
        assertEquals(area, listOfNotNull(saved.province_name, saved.city_name, saved.district_name).joinToString(" "))
        // the first address becomes the default
        assertEquals(1, server.addressesOf("2").single().get("is_default").asInt)
        // The address must be stored only under member 2 and must not appear in member 1's list.
        assertNull(server.addressesOf("1").firstOrNull { it.get("name").asString == "李品鉴" })
    }
}
