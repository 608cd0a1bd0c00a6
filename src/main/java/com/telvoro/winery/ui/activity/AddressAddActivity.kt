/*
 * Creates a new delivery address or edits the one passed in, then returns the saved address to the
 * caller. initData reads the extra and, when one is present, switches the title and pre-fills
 * every field. The area row opens AddressDialog at the current province, city and district, and
 * setArea keeps those three fields and the label together. save validates the input, posts it
 * through EasyHttp, and on success returns the saved address with RESULT_OK and finishes.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.SubmitButton
import com.telvoro.widget.view.SwitchButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.address.AddressAddApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.http.model.address.AreaBean
import com.telvoro.winery.ui.dialog.AddressDialog
import org.aspectj.lang.JoinPoint

/**
 * 新增或编辑收货地址
 */
class AddressAddActivity : AppActivity() {

    companion object {

        /**
         * Key shared by createIntent and initData; the address is read back with getSerializable.
         */
        const val EXTRA_ADDRESS = "address"

        /**
         * 编辑已有的地址；不带地址时是新增
         */
        @Log
        fun newIntent(context: Context, address: AddressBean?): Intent {
            // Delegates to createIntent with a null JoinPoint.
            return createIntent(this, context, address, null)
        }

        fun createIntent(companion: Companion, context: Context, address: AddressBean?, joinPoint: JoinPoint?): Intent {
            val intent = Intent(context, AddressAddActivity::class.java)
            intent.putExtra(EXTRA_ADDRESS, address)
            // A non-Activity context has no task to start into, so the platform requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private val nameView: EditText? by lazy { findViewById(R.id.et_address_name) }
    private val phoneView: EditText? by lazy { findViewById(R.id.et_address_phone) }
    private val areaView: TextView? by lazy { findViewById(R.id.tv_address_area) }
    private val detailView: EditText? by lazy { findViewById(R.id.et_address_detail) }
    private val defaultView: SwitchButton? by lazy { findViewById(R.id.sb_address_default) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_commit) }

    /**
     * The address being edited; it stays null when adding, so the request then carries a null id.
     */
    private var address: AddressBean? = null
    /**
     * Only names are kept; save checks province alone, so city and district may stay null.
     */
    private var province: String? = null
    private var city: String? = null
    private var district: String? = null

    override fun getLayoutId(): Int {
        return R.layout.address_add_activity
    }

    override fun initView() {
        setOnClickListener(areaView, commitView)
    }

    override fun initData() {
        address = getSerializable(EXTRA_ADDRESS)
        // Adding: nothing to pre-fill, and the default title stays.
        val bean = address ?: return
        // 编辑时带出原来的内容
        setTitle(R.string.address_edit_title)
        nameView?.setText(bean.name)
        phoneView?.setText(bean.mobile)
        detailView?.setText(bean.address)
        // Only an is_default of 1 turns the switch on; any other value leaves it off.
        defaultView?.setChecked(bean.is_default == 1)
        setArea(bean.province_name, bean.city_name, bean.district_name)
    }

    private fun setArea(province: String?, city: String?, district: String?) {
        this.province = province
        this.city = city
        this.district = district
        // Null parts are dropped before joining, so a province and city without a district read "P
        // C" with no trailing space, and all null gives an empty label.
        areaView?.text = listOfNotNull(province, city, district).joinToString(" ")
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === areaView) {
            // The dialog opens at the current selection; onConfirm writes its picks back through
            // setArea, and cancelling keeps the old area.
            AddressDialog.Builder(this)
                .setTitle(getString(R.string.address_title))
                .setProvince(province)
                .setCity(city)
                .setArea(district)
                .setListener(object : AddressDialog.Listener {
                    override fun onConfirm(dialog: BaseDialog?, province: AreaBean?, city: AreaBean?, area: AreaBean?) {
                        setArea(province?.name, city?.name, area?.name)
                    }

                    override fun onCancel(dialog: BaseDialog?) {}
                })
                .show()
        } else if (view === commitView) {
            save()
        }
    }

    private fun save() {
        val name = nameView?.text.toString().trim()
        val phone = phoneView?.text.toString().trim()
        val detail = detailView?.text.toString().trim()
        // Checks run in order and the first failure picks the hint: a 10-digit phone with no area
        // shows only the phone hint. The phone rule is only a length of 11 after trimming.
        val tip = when {
            name.isEmpty() -> R.string.address_name_hint
            phone.length != 11 -> R.string.address_phone_hint
            province.isNullOrEmpty() -> R.string.address_area_hint
            detail.isEmpty() -> R.string.address_detail_hint
            else -> 0
        }
        // 0 means every check passed; otherwise the button shows its error state for 3000 ms.
        if (tip != 0) {
            toast(tip)
            commitView?.showError(3000)
            return
        }
        val api = AddressAddApi().apply {
            // The label is needed here, because inside apply a bare address would mean the
            // request's own field.
            id = this@AddressAddActivity.address?.id
            this.name = name
            mobile = phone
            province_name = province
            city_name = city
            district_name = district
            this.address = detail
            // Sent as 1 or 0; a missing switch counts as off.
            is_default = if (defaultView?.isChecked() == true) 1 else 0
        }
        EasyHttp.post(this).api(api).request(object : HttpCallback<HttpData<AddressBean>>(this) {
            override fun onSucceed(data: HttpData<AddressBean>) {
                commitView?.showSucceed()
                // 保存后的地址交给调用方
                setResult(RESULT_OK, Intent().putExtra(AddressManagerActivity.EXTRA_RESULT, data.getData()))
                // Finishing after 500 ms leaves the success state visible briefly before the
                // screen closes.
                postDelayed({ finish() }, 500)
            }

            // super runs first for the default failure handling, then the button shows its error
            // state for 3000 ms.
            override fun onFail(e: Exception?) {
                super.onFail(e)
                commitView?.showError(3000)
            }
        })
    }
}
