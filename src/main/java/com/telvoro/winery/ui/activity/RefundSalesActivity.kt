/*
 * Collects and submits an after-sales refund request for one order item. The launching screen
 * passes the order-goods id, goods state, unit refund price, purchased quantity and a CancelReason
 * holding the option lists through newIntent, and initData reads them back, hides rows whose list
 * is empty and seeds the quantity. onClick drives the rest: dialogs fill reasonData, packageData,
 * pickData and returnData, the stepper updates quantity and price through showStatus, and the grid
 * holds up to four picked media items. On commit the checks run in order, any media is uploaded
 * first, and apply posts RefundApplyApi and finishes with RESULT_OK on success.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import app.apisign.NumberParser
import app.apisign.PictureHelper
import app.apisign.UploadHelper
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.RefundApplyApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.http.model.shop.CancelReason
import com.telvoro.winery.http.model.shop.OrderCancelReason
import com.telvoro.winery.ui.adapter.GridImageAdapter
import com.telvoro.winery.ui.dialog.PickSelectDialog
import com.telvoro.winery.ui.dialog.SelectDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener
import java.util.ArrayList

/**
 * Row visibility doubles as state here: initData and the pick dialog hide or show rows, and the
 * commit checks only demand a choice for a row that is visible.
 */
class RefundSalesActivity : AppActivity() {
    /**
     * Every view is looked up lazily on first access and typed nullable, so each use goes through
     * ?. and a null lookup skips the call instead of failing.
     */
    private val reasonView: TextView? by lazy {
        findViewById(R.id.tv_reason_desc)
    }

    private val packageRl: RelativeLayout? by lazy {
        findViewById(R.id.rl_package_type)
    }

    private val packageView: TextView? by lazy {
        findViewById(R.id.tv_package_type_desc)
    }

    private val pickRl: RelativeLayout? by lazy {
        findViewById(R.id.rl_pick_type)
    }

    private val pickView: TextView? by lazy {
        findViewById(R.id.tv_pick_type_desc)
    }

    private val descView: EditText? by lazy {
        findViewById(R.id.et_describe)
    }

    private val refundPriceView: TextView? by lazy {
        findViewById(R.id.tv_refund_price)
    }


    private val addressRl: RelativeLayout? by lazy {
        findViewById(R.id.rl_address_freight)
    }

    private val nameView: TextView? by lazy {
        findViewById(R.id.tv_name)
    }

    private val phoneView: TextView? by lazy {
        findViewById(R.id.tv_phone)
    }

    private val defaultAddressView: TextView? by lazy {
        findViewById(R.id.tv_default_address)
    }
    private val addressView: TextView? by lazy {
        findViewById(R.id.tv_address)
    }

    private val editView: ImageView? by lazy {
        findViewById(R.id.iv_edit)
    }

    private val minusView: AppCompatImageView? by lazy {
        findViewById(R.id.iv_minus)
    }
    private val addView: AppCompatImageView? by lazy {
        findViewById(R.id.iv_add)
    }

    private val numberView: EditText? by lazy {
        findViewById(R.id.et_number)
    }

    private val returnRl: RelativeLayout? by lazy {
        findViewById(R.id.rl_return_type)
    }

    private val returnView: TextView? by lazy {
        findViewById(R.id.tv_return_type_desc)
    }

    private val commitView: SubmitButton? by lazy {
        findViewById(R.id.btn_commit)
    }

    private val mRecyclerView: RecyclerView? by lazy {
        findViewById(R.id.mRecyclerView)
    }

    /**
     * Holds the picked photos and videos; its data list is what commit uploads and what onSuccess
     * scans to split off the video.
     */
    private var mAdapter: GridImageAdapter? = null

    /**
     * Purchased count read from goodsNumKey in initData; it is the upper bound for the stepper and
     * for the commit quantity check.
     */
    var num: Int? = null
    /**
     * Option lists read from reasonKey: reasons, package types, pick types, return types and an
     * optional prefilled address.
     */
    var mData: CancelReason? = null

    /**
     * Choices made in the four dialogs; each stays null until its dialog's onSelected runs, and
     * commit and apply read them.
     */
    var reasonData: OrderCancelReason? = null
    var packageData: OrderCancelReason? = null
    var pickData: OrderCancelReason? = null
    var returnData: OrderCancelReason? = null

    /**
     * Pickup address, written only by setAddress; apply sends its id only while the chosen pick
     * type has code "4".
     */
    var addressData: AddressBean? = null

    override fun getLayoutId(): Int {
        return R.layout.refund_sales_activity
    }

    /**
     * The ids registered here are the ones routed in onClick; a view left out of this list never
     * reaches its branch.
     */
    override fun initView() {
        editView?.setImageResource(R.drawable.arrows_right_ic)
        setOnClickListener(
            R.id.rl_reason,
            R.id.rl_package_type,
            R.id.btn_commit,
            R.id.rl_address_freight,
            R.id.rl_pick_type,
            R.id.iv_minus,
            R.id.iv_add,
            R.id.rl_return_type
        )

        /** 图片选取框 */
        val layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        // Four columns, matching the spacing decoration's column count and the select max of 4, so
        // a full selection fills one row.
        mRecyclerView?.layoutManager = layoutManager
        mRecyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                resources.getDimension(R.dimen.dp_8).toInt(), false
            )
        )
        mAdapter = GridImageAdapter(this, ArrayList())
        // openPicture reads this limit back through getSelectMax, using 4 directly only when the
        // adapter is null.
        mAdapter?.setSelectMax(4)
        mAdapter?.setAddImageResource(R.drawable.refund_upload)

        mRecyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, position: Int) {
                // 预览图片
                PictureHelper.openPreview(
                    this@RefundSalesActivity,
                    mAdapter?.getData(), position, object : OnExternalPreviewEventListener {
                        override fun onLongPressDownload(
                            context: Context?,
                            media: LocalMedia?
                        ): Boolean {
                            return false
                        }

                        // Removes the item from the adapter's list first, then notifies just that
                        // position, so the grid drops one tile instead of rebinding all of them.
                        override fun onPreviewDelete(position: Int) {
                            mAdapter?.remove(position)
                            mAdapter?.notifyItemRemoved(position)
                        }
                    })
            }

            override fun openPicture() {
                var maxSelectNum = mAdapter?.getSelectMax() ?: 4

                // The current adapter data is passed in as the existing selection, and onResult
                // replaces the whole adapter list with what comes back; a null result or a cancel
                // leaves the grid as it was.
                PictureHelper.openSelectorWithoutCrop(
                    this@RefundSalesActivity,
                    maxSelectNum,
                    mAdapter?.getData(),
                    object : OnResultCallbackListener<LocalMedia> {
                        override fun onCancel() {}
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            result?.let {
                                mAdapter?.setList(
                                    it
                                )
                            }
                        }
                    })
            }
        })
    }

    /**
     * A null item hides the row and returns before addressData is touched, so an earlier address
     * stays stored; a non-null item shows the row and becomes addressData.
     */
    private fun setAddress(item: AddressBean?) {
        if (item == null) {
            addressRl?.visibility = View.GONE
            return
        }
        addressRl?.visibility = View.VISIBLE
        addressData = item

        // The default badge shows only when is_default() returns exactly 1; any other value hides
        // it.
        if (item.is_default() == 1) {
            defaultAddressView?.visibility = View.VISIBLE
        } else {
            defaultAddressView?.visibility = View.GONE
        }
        nameView?.text = item?.name

        phoneView?.text = item?.mobile

        // Province, city, district and street line are joined with no separator, then formatted
        // into the address_shipping string.
        var address = "" + item.province_name + item.city_name + item.district_name + item.address
        addressView?.text = getString(R.string.address_shipping, address)
    }

    /**
     * Callers write number into numberView first, so moving the cursor to the text's end lands
     * after the new value.
     */
    private fun showStatus(number: Int) {
        numberView?.setSelection(numberView?.length()!!)
        // The unit refund price is multiplied by the count in decimal, e.g. 12.5 × 3 gives "¥37.5"
        // and 19.9 × 3 "¥59.7".
        refundPriceView?.text = "¥" + (getFloat(refundPriceKey).toBigDecimal() * number.toBigDecimal()).toPlainString()
        // The iv_minus view (minusView) is greyed and disabled at 1 or less, so the quantity stays
        // at least 1.
        if (number <= 1) {
            minusView?.supportImageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.car_minus_en_color))
            minusView?.isEnabled = false
        } else {
            minusView?.supportImageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.black333))
            minusView?.isEnabled = true
        }
        // The count can't go past the quantity passed in at launch. num is set in initData before
        // the first call, and this line throws if that order changes. The iv_add view (addView)
        // is disabled at that limit, which is the only upper bound on incrementing.
        if (number >= num!!) {
            addView?.supportImageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.car_minus_en_color))
            addView?.isEnabled = false
        } else {
            addView?.supportImageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.black333))
            addView?.isEnabled = true
        }
    }

    /**
     * Reads the launch extras and sets up the rows; num has to be assigned before showStatus runs
     * at the end.
     */
    override fun initData() {
        // A goods state equal to STATE_REFUND gives the refund-without-return title; any other
        // value, including a missing extra, gives the return-and-refund title.
        title = if (getString(goodsStateKey) == RefundTypeActivity.STATE_REFUND) "申请退款(无需退货)" else "申请退货退款"
        mData = getSerializable(reasonKey)

        // Rows with no options are hidden here, which also drops them from the commit checks,
        // since those test visibility.
        if (mData?.package_type.isNullOrEmpty()) packageRl?.visibility = View.GONE
        if (mData?.pick_type.isNullOrEmpty()) pickRl?.visibility = View.GONE

        // A prefilled address_info fills the fields and addressData, but the row is hidden right
        // after; it appears only once a pick type with code "4" is chosen, already filled in.
        if (mData?.address_info != null) setAddress(mData?.address_info)
        addressRl?.visibility = View.GONE

        // Defaults to 1 when the extra is absent; e.g. a passed count of 3 puts "3" in the field,
        // and showStatus(3) disables addView and prices three units.
        num = getInt(goodsNumKey, 1)
        numberView?.setText(num.toString())
        showStatus(num!!)
        if (mData?.return_type.isNullOrEmpty()) returnRl?.visibility = View.GONE
    }

    @SingleClick
    override fun onClick(view: View) {
        // Parsed once per click before dispatch, so the stepper branches and the commit check all
        // work from the text currently in the field.
        val number = NumberParser.parseInt(numberView?.text.toString().trim())
        when (view.id) {
            R.id.rl_reason -> {
                // Only this row guards an empty list; the package, pick and return rows can only
                // be clicked while visible, and initData hides them when their lists are null or
                // empty.
                if (mData?.reasons_type.isNullOrEmpty()) return
                SelectDialog.Builder(this)
                    .setTitle("申请原因")
                    .setList(mData?.reasons_type as MutableList<Any>)
                    .setSingleSelect().setSelect(0)
                    .setListener(object : SelectDialog.OnListener<OrderCancelReason> {
                        override fun onCancel(dialog: BaseDialog?) {
                            toast("取消了")
                        }

                        // Single-select dialog: the loop takes the first value from the map of
                        // chosen entries and breaks, so reasonData becomes that one option and its
                        // name is shown.
                        override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, OrderCancelReason>) {
                            for (selected in data.values) {
                                reasonData = selected
                                reasonView?.setText(reasonData?.name)
                                break
                            }
                        }
                    }).show()
            }
            R.id.rl_package_type -> {
                SelectDialog.Builder(this)
                    .setTitle("包装情况")
                    .setList(mData?.package_type as MutableList<Any>)
                    .setSingleSelect().setSelect(0)
                    .setListener(object : SelectDialog.OnListener<OrderCancelReason> {
                        override fun onCancel(dialog: BaseDialog?) {
                            toast("取消了")
                        }

                        override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, OrderCancelReason>) {
                            for (selected in data.values) {
                                packageData = selected
                                packageView?.setText(packageData?.name)
                                break
                            }
                        }
                    }).show()
            }

            R.id.rl_pick_type -> {
                PickSelectDialog.Builder(this)
                    .setTitle("选择退货方式")
                    .setList(mData?.pick_type!!)
                    .setSingleSelect().setSelect(0)
                    .setListener(object : SelectDialog.OnListener<OrderCancelReason> {
                        override fun onCancel(dialog: BaseDialog?) {
                            toast("取消了")
                        }

                        override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, OrderCancelReason>) {
                            for (selected in data.values) {
                                pickData = selected
                                pickView?.setText(pickData?.name)
                                // Code "4" shows the address row and any other pick type hides it;
                                // addressData is kept either way, so switching back to "4" shows
                                // the earlier address again.
                                addressRl?.visibility = if (pickData?.code == "4") View.VISIBLE
                                else View.GONE
                                break
                            }
                        }
                    }).show()
            }

            R.id.rl_address_freight -> {
                // Opens the address list in selection mode; a RESULT_OK return carries the chosen
                // AddressBean under "RESULT", which setAddress shows and stores, and any other
                // result keeps the current address.
                startActivityForResult(
                    AddressManagerActivity.selectIntent(this),
                    object : BaseActivity.OnActivityCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if (resultCode == RESULT_OK) {
                                val item = data?.getSerializableExtra("RESULT")
                                setAddress(item as AddressBean?)
                            }
                        }

                    })
            }

            R.id.iv_minus -> {
                // Decrementing stops at 1. For the buttons the upper bound is enforced only by
                // showStatus disabling the add button; commit checks a typed quantity.
                if (number <= 1) return
                numberView?.setText((number - 1).toString())
                showStatus(number - 1)
            }
            R.id.iv_add -> {
                // The field is updated before showStatus so price and button states follow the new
                // value, e.g. 2 becomes 3 and the price is recomputed for three units.
                numberView?.setText((number + 1).toString())
                showStatus(number + 1)
            }
            R.id.rl_return_type -> {
                SelectDialog.Builder(this)
                    .setTitle("返件方式")
                    .setList(mData?.return_type as MutableList<Any>)
                    .setSingleSelect().setSelect(0)
                    .setListener(object : SelectDialog.OnListener<OrderCancelReason> {
                        override fun onCancel(dialog: BaseDialog?) {
                            toast("取消了")
                        }

                        override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, OrderCancelReason>) {
                            for (selected in data.values) {
                                returnData = selected
                                returnView?.setText(returnData?.name)
                                break
                            }
                        }
                    }).show()
            }
            // Checks run in this order and stop at the first failure, each with a toast and
            // showError(2000): reason, description, package, pick type, pickup address, return
            // type, then quantity.
            R.id.btn_commit -> {
                if (reasonData == null) {
                    toast("请选择退款原因")
                    commitView?.showError(2000)
                    return
                }
                val desc = descView?.text.toString().trim()
                if (desc.isEmpty()) {
                    toast("请补充描述")
                    commitView?.showError(2000)
                    return
                }

                if (packageRl?.visibility == View.VISIBLE && packageData == null) {
                    toast("请选择包装情况")
                    commitView?.showError(2000)
                    return
                }

                if (pickRl?.visibility == View.VISIBLE && pickData == null) {
                    toast("请选择退货方式")
                    commitView?.showError(2000)
                    return
                }
                // An address is required only for a visible pick row with code "4", the same code
                // test apply uses when deciding whether to send addressId.
                if (pickRl?.visibility == View.VISIBLE && pickData?.code == "4" && addressData == null) {
                    toast("请选择取件地址")
                    commitView?.showError(2000)
                    return
                }

                if (returnRl?.visibility == View.VISIBLE && returnData == null) {
                    toast("请选择返件方式")
                    commitView?.showError(2000)
                    return
                }

                // A typed quantity must lie between 1 and the purchased count.
                if (number < 1 || number > num!!) {
                    toast("申请数量不正确")
                    commitView?.showError(2000)
                    return
                }

                // gridList serves only the empty check; the upload and the video scan read the
                // adapter's data again.
                val gridList = mAdapter?.getData()
                // 未选择图片或视频时直接提交
                if (gridList.isNullOrEmpty()) {
                    apply(reasonData!!, desc, null, null, null)
                    return
                }
                // Media goes up before the request: apply runs only from onSuccess, and an upload
                // error shows its message and showError(3000) without submitting.
                UploadHelper.INSTANCE.uploadMediaList(getActivity(), mAdapter?.getData(), object : UploadHelper.UploadCallback() {
                    override fun onSuccess(urls: List<String>) {
                        var videoUrl: String? = null
                        var videoCoverUrl: String? = null

                        // 拆分视频 + 图片
                        val imageUrls = urls as ArrayList<String>                      // 全部先放到图片列表
                        // The first adapter item with mime type video/mp4 is taken as the video,
                        // using the URL at the same index, which relies on urls coming back in
                        // adapter order. E.g. items [jpg, mp4, jpg] give videoIndex 1, videoUrl
                        // urls[1], and images urls[0] and urls[2]; any later mp4 stays in the
                        // image list.
                        var videoIndex = -1

                        // 找到视频所在位置
                        val listCount = mAdapter?.getData()!!.size
                        for (index in 0 until listCount) {
                            val mType = mAdapter?.getData()!![index].mimeType
                            if ("video/mp4" == mType) {
                                videoIndex = index
                                break
                            }
                        }

                        // imageUrls is urls itself cast to ArrayList, so removeAt edits the list
                        // returned by the upload; that is why videoUrl is read out before the item
                        // is removed.
                        if (videoIndex >= 0) {
                            // 拿到视频 URL
                            videoUrl = urls[videoIndex]

                            // 拼接 OSS 截帧封面参数
                            videoCoverUrl = "$videoUrl?x-oss-process=video/snapshot,t_1,w_400,ar_auto"

                            // 从图片列表里移除视频
                            imageUrls.removeAt(videoIndex)
                        }
                        apply(reasonData!!, desc, imageUrls, videoUrl,videoCoverUrl)
                    }

                    override fun onError(msg: String?) {
                        toast(msg)
                        commitView?.showError(3000)
                    }
                })
            }
        }
    }

    /**
     * Builds and posts the request. ogId and goodsState come from the launch extras, refundNum is
     * the field's trimmed text rather than the parsed number, and each code field is null when its
     * dialog was never used.
     */
    private fun apply(
        reason: OrderCancelReason, desc: String, images: List<String>?, videoPath: String?,
        videoCover: String?
    ) {
        EasyHttp.post(this)
            .api(RefundApplyApi().apply {
                this.ogId = getString(orderGoodsIdKey)
                this.goodsState = getString(goodsStateKey)
                this.reasonId = reason.code
                this.reasonText = reason.name
                this.desc = desc
                this.images = images
                this.videoPath = videoPath
                this.videoCover = videoCover
                this.refundNum = numberView?.text.toString().trim()
                // Other pick types send a null addressId even when an address was prefilled or
                // chosen earlier.
                this.addressId = if (pickData?.code == "4") addressData?.id else null
                this.pickTypeCode = pickData?.code
                this.packageTypeCode = packageData?.code
                this.returnTypeCode = returnData?.code
            })
            .request(object : HttpCallback<HttpData<List<OrderCancelReason>>>(this@RefundSalesActivity) {
                override fun onSucceed(data: HttpData<List<OrderCancelReason>>) {
                    toast("提交成功")
                    // RESULT_OK lets the launching screen react to the submitted request before
                    // this screen closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onFail(e: Exception?) {
                    // The base handler runs first, then the submit button gets showError(3000),
                    // the same call used after an upload error.
                    super.onFail(e)
                    commitView?.showError(3000)
                }
            })
    }


    /**
     * Extra keys shared by newIntent and the readers in initData, showStatus and apply; changing
     * one side alone loses the value.
     */
    companion object {
        const val orderGoodsIdKey = "ogId"
        const val goodsStateKey = "goods_state"
        const val refundPriceKey = "refundPrice"
        const val goodsNumKey = "goodsNum"
        const val reasonKey = "reason"

        @Log
        fun newIntent(
            context: Context,
            goods_state: String?,
            ogId: String?,
            refundPrice: Float?,
            num: Int?,
            reason: CancelReason?
        ): Intent {
            val intent = Intent(context, RefundSalesActivity::class.java).apply {
                putExtra(goodsStateKey, goods_state)
                putExtra(orderGoodsIdKey, ogId)
                // Read back by showStatus through getFloat as the unit price that is multiplied by
                // the quantity.
                putExtra(refundPriceKey, refundPrice)
                putExtra(goodsNumKey, num)
                putExtra(reasonKey, reason)
                // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
                // the flag is added only in that case.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            return intent
        }
    }
}
