/*
 * Shows an order confirmation screen for buying a chosen quantity of one goods variant, and
 * submits that order. The goods, the variant and the quantity arrive as intent extras built by
 * newIntent and are read in initView; initData then loads the address list, shows the totals and
 * attaches the adapter. The current address id is shared state: the address list, the add-address
 * dialog and the address picker each write it, call setAddress to refresh the address card and
 * then call reqData to refresh the shipping fee. Submitting posts the order with that id and the
 * current coordinates, then opens payment after a short delay and closes this screen.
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
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import app.apisign.NumberParser
import com.telvoro.winery.http.glide.GlideApp
import app.ui.dialog.MessageDialog
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.ShopFreightApi
import com.telvoro.winery.http.api.ShopOrderSubmitApi
import com.telvoro.winery.http.api.address.AddressListApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.http.model.shop.GoodsExt
import com.telvoro.winery.http.model.shop.OrderConfirm
import com.telvoro.winery.http.model.shop.ShopGoods
import com.telvoro.winery.manager.MapManager
import com.telvoro.winery.ui.adapter.OrderConfirmAdapter

/**
 * 确认订单
 */
class ShopConfirmActivity : AppActivity() {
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
    private val goodsNameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
    private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
    private val numberView: TextView? by lazy { findViewById(R.id.tv_goods_number) }
    private val goodsPriceView: TextView? by lazy { findViewById(R.id.tv_goods_price) }
    private val skuView: TextView? by lazy { findViewById(R.id.tv_sku) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_commit) }

    /**
     * The selected variant, whose price, image, style and ids feed the display, the freight
     * request and the order.
     */
    private var mData: GoodsExt? = null
    private var goods: ShopGoods? = null
    /**
     * Id of the address currently shown. It stays null until an address is loaded or chosen, and
     * is sent unchanged to both the freight request and the submit request.
     */
    private var addressId: String? = null
    private var adapter: OrderConfirmAdapter? = null

    companion object {
        const val EXTRA_BUY_NUMBER = "buy_number"
        const val EXTRA_GOODS = "goodsName"
        const val EXTRA_GOODS_DATA = "goodsData"

        /**
         * Packs the goods, the variant and the quantity as extras under the keys above, with
         * buy_number defaulting to 0. Starting an activity from a context that is not an Activity
         * needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        @Log
        fun newIntent(
            context: Context,
            goods: ShopGoods?,
            mData: GoodsExt?,
            buy_number: Int? = 0
        ): Intent {
            val intent = Intent(context, ShopConfirmActivity::class.java)
            intent.putExtra(EXTRA_GOODS, goods)
            intent.putExtra(EXTRA_GOODS_DATA, mData)
            intent.putExtra(EXTRA_BUY_NUMBER, buy_number)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_confirm_activity
    }

    /**
     * Quantity to buy; the initial 1 is replaced in initView by the buy_number extra.
     */
    private var num = 1

    /**
     * The totals below read num and mData, so this relies on initView having filled them already.
     * getAddress only starts the request, and the address card and freight update later, when it
     * answers.
     */
    override fun initData() {
        getAddress()
        shippingFeeView?.text = "包邮"
        // The total is the unit price times the quantity, worked out in decimal: "12.5" with num 2
        // gives "25.0酒证", "1.1" with 3 "3.3酒证". The shipping label starts as 包邮 until reqData
        // answers.
        orderAmountView?.text =
            (NumberParser.parseFloat(mData?.goods_ext_price).toBigDecimal() * num.toBigDecimal()).toPlainString() + "酒证"
        priceView?.text = (NumberParser.parseFloat(mData?.goods_ext_price).toBigDecimal() * num.toBigDecimal()).toPlainString() + "酒证"
        adapter = OrderConfirmAdapter(this)
        recyclerView?.adapter = adapter
    }

    /**
     * Reads the extras first so that every view set below, and the totals in initData, see them.
     */
    override fun initView() {
        num = getInt(EXTRA_BUY_NUMBER)
        goods = getSerializable(EXTRA_GOODS)
        mData = getSerializable(EXTRA_GOODS_DATA)
        editView?.setImageResource(R.drawable.arrows_right_ic)
        setOnClickListener(
            R.id.rl_address_freight,
            R.id.tv_no_address,
            R.id.btn_commit
        )

        goodsNameView?.text = goods?.goods_name
        // Prefers the variant image. When it is empty, the first product image is used instead;
        // when both are missing, url keeps the empty variant value.
        var url = mData?.goods_ext_image
        if (TextUtils.isEmpty(mData?.goods_ext_image)) {
            if (!goods?.goods_image.isNullOrEmpty()) {
                url = goods?.goods_image?.get(0)
            }
        }
        GlideApp.with(getContext()).load(url).transform(
            MultiTransformation(
                CenterCrop(),
                RoundedCorners(resources.getDimension(R.dimen.dp_10).toInt())
            )
        ).into(iconView!!)
        // For num 3 this shows ×3.
        numberView?.text = "×$num"
        goodsPriceView?.text = mData?.goods_ext_price.toString() + "酒证"
        skuView?.text = mData?.goods_ext_style
    }

    /**
     * Loads the saved addresses. A null or empty list opens a dialog that can't be cancelled, so
     * the user can only add an address or leave the screen.
     */
    private fun getAddress() {
        EasyHttp.get(this).api(AddressListApi()).request(object :
            HttpCallback<HttpData<List<AddressBean>>>(this) {
            override fun onSucceed(resultBean: HttpData<List<AddressBean>>) {
                if (resultBean.data.isNullOrEmpty()) {
                    MessageDialog.Builder(getActivity())
                        .setMessageText("您还没有设置收货地址，请先设置地址！")
                        .setTitle("温馨提示")
                        .setCancelable(false)
                        .setListener(AddressDialogCallback(this@ShopConfirmActivity))
                        .show()
                } else {
                    // Starts from the first address and switches to the first one flagged
                    // is_default == 1. For [A(0), B(1), C(1)], B is picked; for [A(0), B(0)], A
                    // stays.
                    var defaultAddress: AddressBean? = resultBean.data?.get(0)
                    for (addressBean in resultBean.data!!) {
                        if (addressBean.is_default == 1) {
                            defaultAddress = addressBean
                            break
                        }
                    }
                    // 设置默认地址
                    addressId = defaultAddress?.id
                    setAddress(defaultAddress)
                    // The freight depends on the address, so it is requested only after addressId
                    // has been set.
                    reqData()
                }
            }
        })
    }

    /**
     * Answers the no-address dialog: confirming opens the add-address screen, and cancelling
     * leaves this screen.
     */
    class AddressDialogCallback(private val activity: ShopConfirmActivity) : MessageDialog.Listener {

        override fun onConfirm(dialog: BaseDialog?) {
            // The dialog stays open while the add screen runs. It is dismissed only when a result
            // comes back OK, so backing out of the add screen leaves the prompt in place.
            activity.startActivityForResult(
                AddressAddActivity::class.java,
                NoAddressResultCallback(activity, dialog)
            )
        }

        override fun onCancel(dialog: BaseDialog?) {
            dialog?.dismiss()
            // The order can't go on without an address, so cancelling also closes this screen.
            activity.finish()
        }

        class NoAddressResultCallback(
            private val activity: ShopConfirmActivity,
            private val dialog: BaseDialog?
        ) : BaseActivity.OnActivityCallback {

            override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    // 更新地址
                    val bean = data?.getSerializableExtra("RESULT") as AddressBean?
                    activity.addressId = bean?.id
                    activity.setAddress(bean)
                    activity.reqData()
                    dialog?.dismiss()
                }
            }
        }
    }

    /**
     * Asks for the freight of this goods to the current address. A parsed value above zero is
     * shown as the server's raw text, for example "8.00". A value of zero or less, such as "0",
     * shows 包邮.
     */
    fun reqData() {
        EasyHttp.get(this).api(ShopFreightApi(mData?.goods_id, addressId)).request(object :
            HttpCallback<HttpData<OrderConfirm>>(this) {
            override fun onSucceed(resultBean: HttpData<OrderConfirm>) {
                if (NumberParser.parseFloat(resultBean.data?.freight) > 0f) {
                    shippingFeeView?.text = resultBean.data?.freight
                } else {
                    shippingFeeView?.text = "包邮"
                }
            }
        })
    }

    private fun setAddress(bean: AddressBean?) {
        // With no address, the prompt that invites picking one is shown and the address card is
        // hidden.
        if (bean == null) {
            noAddressView?.visibility = View.VISIBLE
            addressRl?.visibility = View.GONE
        } else {
            noAddressView?.visibility = View.GONE
            addressRl?.visibility = View.VISIBLE
            if (bean.is_default == 1) {
                defaultAddressView?.visibility = View.VISIBLE
            } else {
                defaultAddressView?.visibility = View.GONE
            }

            nameView?.text = bean.name
            phoneView?.text = bean.mobile
            // Joins the province, city, district and street with no separators, then formats the
            // result into address_shipping.
            addressView?.text = getString(
                R.string.address_shipping,
                "${bean.province_name}${bean.city_name}${bean.district_name}${bean.address}"
            )
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // The address card and the empty-address prompt both open the address picker in select
            // mode.
            R.id.rl_address_freight, R.id.tv_no_address -> {
                startActivityForResult(
                    AddressManagerActivity.selectIntent(this),
                    FreightAddressResultCallback(this)
                )
            }
            R.id.btn_commit -> {
                // The coordinates are read from MapManager at the moment of the click. They are
                // sent as strings together with the variant ids, the quantity and addressId.
                EasyHttp.post(this)
                    .api(
                        ShopOrderSubmitApi(
                            "lite",
                            mData?.goods_id,
                            mData?.goods_ext_id,
                            num,
                            addressId,
                            MapManager.getInstanceHolder().longitude.toString(),
                            MapManager.getInstanceHolder().latitude.toString()
                        )
                    )
                    .request(PayOrderCallback(this))
            }
            else -> {}
        }
    }

    /**
     * Handles the picker result the same way as NoAddressResultCallback, but without a dialog. Any
     * result other than OK keeps the current address.
     */
    class FreightAddressResultCallback(private val activity: ShopConfirmActivity) : BaseActivity.OnActivityCallback {
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                // 选择地址
                val bean = data?.getSerializableExtra("RESULT") as AddressBean?
                activity.addressId = bean?.id
                activity.setAddress(bean)
                activity.reqData()
            }
        }
    }

    class PayOrderCallback(private val activity: ShopConfirmActivity) :
        HttpCallback<HttpData<String>>(activity) {

        override fun onSucceed(resultBean: HttpData<String>) {
            activity.commitView?.showSucceed()
            // The payment screen opens 500 ms after the button shows success. It receives the
            // order data from the response and the total text from priceView, and its result is
            // ignored.
            activity.postDelayed(Runnable {
                activity.startActivityForResult(
                    PayActivity.createIntent(
                        activity,
                        resultBean.data,
                        activity.priceView?.text.toString()
                    ),
                    BaseActivity.OnActivityCallback { resultCode: Int, data: Intent? -> }
                )

                // 延迟关闭自己
                activity.setResult(Activity.RESULT_OK)
                // Inside the same delayed runnable, this screen reports OK and finishes right
                // after launching payment.
                activity.finish()
            }, 500)
        }

        override fun onFail(e: Exception?) {
            super.onFail(e)
            // Runs the base failure handling first, then switches the button to its error state,
            // passing 3000.
            activity.commitView?.showError(3000)
        }
    }
}
