/*
 * Shows an order confirmation screen. It works out a shipping address, asks the server to price
 * the goods passed in through intent extras, then submits the order and hands off to payment. The
 * companion's newIntent packs the goods string, optional SKU id, quantity, address id and a flag
 * derived from the SKU id. reqData and the commit branch of onClick read those same keys back
 * through getString and getInt. addressId is the shared state: it is seeded from the extra in
 * initData, replaced whenever an address screen returns RESULT_OK, and each replacement reruns
 * reqData so the price matches the new address.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.OrderConfirmApi
import com.telvoro.winery.http.api.OrderSubmitApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.http.model.shop.OrderConfirm
import com.telvoro.winery.ui.adapter.OrderConfirmAdapter
import app.ui.dialog.MessageDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class OrderConfirmActivity : AppActivity() {

    /**
     * Sent with both the confirm and submit requests. An empty value at start triggers the address
     * prompt in initData, and it is overwritten by any address returned from the picker screens.
     */
    private var addressId: String? = null
    /**
     * Views are found lazily on first use and typed nullable, so every access goes through a safe
     * call and does nothing if the layout lacks the id.
     */
    private val addressRl: RelativeLayout? by lazy { findViewById(R.id.rl_address_freight) }
    private val nameView: TextView? by lazy { findViewById(R.id.tv_name) }
    private val phoneView: TextView? by lazy { findViewById(R.id.tv_phone) }
    private val defaultAddressView: TextView? by lazy { findViewById(R.id.tv_default_address) }
    private val addressView: TextView? by lazy { findViewById(R.id.tv_address) }
    private val editView: ImageView? by lazy { findViewById(R.id.iv_edit) }
    private val noAddressView: TextView? by lazy { findViewById(R.id.tv_no_address) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_goods) }
    private val shippingFeeView: TextView? by lazy { findViewById(R.id.tv_shipping_fee) }
    private val orderAmountView: TextView? by lazy { findViewById(R.id.tv_order_amount) }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_price) }
    private val giveView: TextView? by lazy { findViewById(R.id.tv_give) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_commit) }
    /**
     * Created in initData; each confirm response passes its goods list to it in reqData.
     */
    private var adapter: OrderConfirmAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.order_confirm_activity
    }

    override fun initView() {
        editView?.setImageResource(R.drawable.arrows_right_ic)
        // Clicks on these three ids are all handled in onClick.
        setOnClickListener(R.id.rl_address_freight, R.id.tv_no_address, R.id.btn_commit)
    }

    override fun initData() {
        addressId = getString(EXTRA_ADDRESS_ID)
        adapter = OrderConfirmAdapter(this)
        recyclerView?.adapter = adapter
        // With no address id the user must add one first. The dialog ignores outside touches and
        // back presses, so the only exits are closing this screen or adding an address.
        if (TextUtils.isEmpty(addressId)) {
            MessageDialog.Builder(this).setMessageText("您还没有设置收货地址，请先设置地址！").setTitle("温馨提示").setCanceledOnTouchOutside(false)
                .setCancelable(false).setListener(object : MessageDialog.Listener {
                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                        finish()
                    }

                    override fun onConfirm(dialog: BaseDialog?) {
                        // The prompt is dismissed only when the add screen returns RESULT_OK; any
                        // other result leaves it showing.
                        startActivityForResult(AddressAddActivity::class.java, object : BaseActivity.OnActivityCallback {
                            override fun onActivityResult(resultCode: Int, data: Intent?) {
                                if (resultCode == RESULT_OK) {
                                    // The cast to AddressBean? yields null if the "RESULT" extra
                                    // is missing, and setAddress then shows the no-address prompt.
                                    val address = data?.getSerializableExtra("RESULT") as AddressBean?
                                    addressId = address?.getId()
                                    setAddress(address)
                                    // In this branch pricing is first requested only after the add
                                    // screen reports success.
                                    reqData()
                                    dialog?.dismiss()
                                }
                            }
                        })
                    }
                }).show()
        } else {
            reqData()
        }
    }

    fun reqData() {
        // Flag "1" means a specific SKU was chosen. For example, newIntent(ctx, items, "12")
        // stores the default sku_id "" and so flag "0", and only the items, address id and flag
        // are sent.
        val api = OrderConfirmApi().setItems(getString(EXTRA_GOODS_DATA)).setAddressId(addressId).setFlag(getString(EXTRA_FLAG))
        // 指定了规格时才带上规格和购买数量
        if (getString(EXTRA_FLAG) == "1") {
            api.setSkuId(getString(EXTRA_SKU_ID)).setBuyNumber(getInt(EXTRA_BUY_NUMBER))
        }
        EasyHttp.post(this).api(api).request(object : HttpCallback<HttpData<OrderConfirm>>(this) {
            override fun onSucceed(data: HttpData<OrderConfirm>) {
                // The display follows the address in the response. If the response has none, the
                // panel is replaced by the no-address prompt, even though addressId may still hold
                // a value.
                val addressBean = data.getData()?.getMemberInfo()?.getAddress()
                if (addressBean != null) {
                    setAddress(addressBean)
                } else {
                    noAddressView?.visibility = View.VISIBLE
                    addressRl?.visibility = View.GONE
                }
                adapter?.setData(data.getData()?.getGoodsList())
                shippingFeeView?.text = "¥" + data.getData()?.getInfo()?.getShippingFee()
                orderAmountView?.text = "¥" + data.getData()?.getInfo()?.getOrderAmount()
                // Shows the same order amount as orderAmountView, but without the currency sign.
                priceView?.text = data.getData()?.getInfo()?.getOrderAmount()
                giveView?.text = data.getData()?.getInfo()?.getGive()
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // Both the address panel and the no-address prompt open the manager in select mode. A
            // RESULT_OK reply updates addressId, redraws the panel and re-prices the order.
            R.id.rl_address_freight, R.id.tv_no_address -> startActivityForResult(
                AddressManagerActivity.selectIntent(this),
                object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (resultCode == RESULT_OK) {
                            val address = data?.getSerializableExtra("RESULT") as AddressBean?
                            addressId = address?.getId()
                            setAddress(address)
                            reqData()
                        }
                    }
                }
            )
            R.id.btn_commit -> {
                // Built from the same extras and flag rule as reqData, so the submitted request
                // carries the same fields as the priced one.
                val api =
                    OrderSubmitApi().setItems(getString(EXTRA_GOODS_DATA)).setAddressId(addressId).setFlag(getString(EXTRA_FLAG))
                if (getString(EXTRA_FLAG) == "1") {
                    api.setSkuId(getString(EXTRA_SKU_ID)).setBuyNumber(getInt(EXTRA_BUY_NUMBER))
                }
                EasyHttp.post(this).api(api).request(object : HttpCallback<HttpData<OrderConfirm>>(this) {
                    override fun onSucceed(data: HttpData<OrderConfirm>) {
                        // The button shows its success state, and the 500 ms delay below keeps it
                        // visible before the screen leaves.
                        commitView?.showSucceed()
                        // 提交后到收银台付这笔订单，本页随之关闭
                        postDelayed({
                            // PayActivity gets the order number and amount from the submit
                            // response. RESULT_OK then tells the caller that an order was placed.
                            startActivity(PayActivity.createIntent(this@OrderConfirmActivity, data.getData()?.getOrderNo(), data.getData()?.getInfo()?.getOrderAmount()))
                            setResult(RESULT_OK)
                            finish()
                        }, 500)
                    }

                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        // The superclass failure handling runs first, then the button shows its
                        // error state for 3000 ms.
                        commitView?.showError(3000)
                    }
                })
            }
        }
    }

    /**
     * A null address hides the panel and shows the prompt. Otherwise the panel is shown, with the
     * default badge only when is_default() returns 1.
     */
    private fun setAddress(addressBean: AddressBean?) {
        if (addressBean == null) {
            noAddressView?.visibility = View.VISIBLE
            addressRl?.visibility = View.GONE
            return
        }
        noAddressView?.visibility = View.GONE
        addressRl?.visibility = View.VISIBLE
        if (addressBean.is_default() == 1) {
            defaultAddressView?.visibility = View.VISIBLE
        } else {
            defaultAddressView?.visibility = View.GONE
        }
        nameView?.text = addressBean.getName()
        phoneView?.text = addressBean.getMobile()
        // The parts are joined with no separators, so "Zhejiang", "Hangzhou", "Xihu" and "1 Road"
        // become "ZhejiangHangzhouXihu1 Road" before being formatted into address_shipping.
        val address = StringBuilder()
                .append(addressBean.getProvince_name())
                .append(addressBean.getCity_name())
                .append(addressBean.getDistrict_name())
                .append(addressBean.getAddress()).toString()
        addressView?.text = getString(R.string.address_shipping, address)
    }

    companion object {
        /**
         * Keys shared by newIntent and by the reads in initData, reqData and onClick; changing one
         * breaks the round trip.
         */
        const val EXTRA_GOODS_DATA = "goodsData"
        const val EXTRA_SKU_ID = "sku_id"
        const val EXTRA_BUY_NUMBER = "buy_number"
        const val EXTRA_ADDRESS_ID = "address_id"
        const val EXTRA_FLAG = "flag"

        /**
         * 创建意图
         */
        @Log
        fun newIntent(context: Context, items: String?, address_id: String?, sku_id: String? = "", buy_number: Int? = 0): Intent {
            val intent = Intent(context, OrderConfirmActivity::class.java)
            intent.putExtra(EXTRA_GOODS_DATA, items)
            intent.putExtra(EXTRA_SKU_ID, sku_id)
            intent.putExtra(EXTRA_BUY_NUMBER, buy_number)
            intent.putExtra(EXTRA_ADDRESS_ID, address_id)
            // A null or empty sku_id gives flag "0" and anything else gives "1". buy_number is
            // always stored but is only sent when the flag is "1".
            intent.putExtra(EXTRA_FLAG, if (TextUtils.isEmpty(sku_id)) "0" else "1")
            if (context !is Activity) {
                // 如果不是在 Activity 中启动，就需要设置启动标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }
}
