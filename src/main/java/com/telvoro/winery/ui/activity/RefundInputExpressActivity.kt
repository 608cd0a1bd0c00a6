/*
 * Screen where the user enters the courier company and tracking number for a returned refund item,
 * with up to four optional photos and a description. The courier list loads from the server on
 * start and loads again if the picker is opened while it is empty. On submit, the input is checked
 * first. Any photos are then uploaded, and the returned URLs go to apply(), which posts the
 * shipping data. On success the screen finishes and returns the company code and tracking number
 * to the caller.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.telvoro.base.BaseDialog
import com.telvoro.widget.view.RegexEditText
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import app.apisign.PictureHelper
import app.apisign.UploadHelper
import com.telvoro.winery.http.api.RefundGetExpressApi
import com.telvoro.winery.http.api.RefundUpShippingApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.ExpressCompany
import com.telvoro.winery.ui.adapter.GridImageAdapter
import com.telvoro.winery.ui.dialog.SelectDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener

/**
 * 退款寄回：填写快递公司与快递单号
 */
class RefundInputExpressActivity : AppActivity() {

    companion object {

        const val EXTRA_REFUND_ID = "refund_id"

        const val EXTRA_COMPANY_CODE = "company_code"

        const val EXTRA_EXPRESS_NO = "express_no"

        /**
         * Builds the launch intent carrying the refund id. apply() reads that id back when it
         * posts, so callers should use this method to start the screen.
         */
        fun newIntent(context: Context, refundId: String?): Intent {
            val intent = Intent(context, RefundInputExpressActivity::class.java).putExtra(EXTRA_REFUND_ID, refundId)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private val companyNameView by lazy { findViewById<TextView>(R.id.tv_company_name) }
    private val expressNoView by lazy { findViewById<RegexEditText>(R.id.et_express_no) }
    private val descView by lazy { findViewById<EditText>(R.id.et_describe) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.mRecyclerView) }

    private var adapter: GridImageAdapter? = null
    /**
     * Stays null until the courier request succeeds. It is replaced on each successful fetch.
     */
    var companyList: MutableList<ExpressCompany>? = null
    /**
     * Stays null until the user picks a courier. Submitting is refused while it is null.
     */
    var selectedCompany: ExpressCompany? = null

    override fun getLayoutId(): Int {
        return R.layout.refund_input_express_activity
    }

    override fun initData() {
        EasyHttp.get(this).api(RefundGetExpressApi()).request(object : HttpCallback<HttpData<MutableList<ExpressCompany>>>(this) {

            override fun onSucceed(result: HttpData<MutableList<ExpressCompany>>) {
                companyList = result.getData()
            }
        })
    }

    override fun initView() {
        setOnClickListener(R.id.ll_company, R.id.btn_commit)

        // 设置输入框规则
        expressNoView?.setInputRegex("[[a-zA-Z]|\\d]*")

        val manager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = manager
        // Converts the dp_8 dimension to pixels and truncates it to an int, for use as the gap
        // between grid cells.
        val space = resources.getDimension(R.dimen.dp_8).toInt()
        // The span of 4 matches the GridLayoutManager above; false leaves no spacing on the outer
        // edges.
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(4, space, false))
        adapter = GridImageAdapter(this, ArrayList())
        // Caps the grid at four photos. openPicture() also uses this value as the selector limit.
        adapter?.setSelectMax(4)
        adapter?.setAddImageResource(R.drawable.refund_upload)
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {

            override fun onItemClick(view: View?, position: Int) {
                PictureHelper.openPreview(this@RefundInputExpressActivity,  adapter?.getData(), position, object : OnExternalPreviewEventListener {

                    override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
                        return false
                    }

                    // A photo deleted inside the preview is also removed from the grid, and the
                    // removal is animated.
                    override fun onPreviewDelete(position: Int) {
                        adapter?.remove(position)
                        adapter?.notifyItemRemoved(position)
                    }
                })
            }

            override fun openPicture() {
                // Falls back to 4 if the adapter is null, which matches the cap set above.
                val count = adapter?.getSelectMax() ?: 4
                // Passes the current photos so the selector opens with them already chosen. A
                // non-null result replaces the whole list, and a null result is ignored.
                PictureHelper.openSelectorWithoutCrop(this@RefundInputExpressActivity, count, adapter?.getData(), object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        if (result != null) {
                            adapter?.setList(result)
                        }
                    }

                    override fun onCancel() {}
                })
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_commit -> {
                val company = selectedCompany
                if (company == null) {
                    toast(R.string.refund_select_exp_company)
                    return
                }

                // Surrounding whitespace is trimmed, so an entry of only spaces counts as empty.
                val expressNo = expressNoView?.text.toString().trim()
                if (TextUtils.isEmpty(expressNo)) {
                    toast(R.string.refund_please_input_exp_no)
                    return
                }

                val images = adapter?.getData()
                // With no photos, the upload is skipped and apply() is called with null images.
                if (images == null || images.isEmpty()) {
                    apply(expressNo, null)
                    return
                }
                // Photos are uploaded first, and their server URLs go into the shipping request.
                // If the upload fails, a toast shows the error and nothing is submitted.
                UploadHelper.INSTANCE.uploadMediaList(getActivity(), adapter?.getData(), object : UploadHelper.UploadCallback() {

                    override fun onSuccess(serverUrl: MutableList<String>) {
                        apply(expressNo, serverUrl)
                    }

                    override fun onError(message: String?) {
                        toast(message)
                    }
                })
            }

            R.id.ll_company -> {
                val list = companyList
                // If the list has not loaded yet, the fetch is retried instead of opening the
                // dialog, so the user has to tap again after it arrives.
                if (list.isNullOrEmpty()) {
                    initData()
                } else {
                    // A single-select picker that starts with the first courier preselected.
                    SelectDialog.Builder(this).setTitle(getString(R.string.refund_exp_company)).setList(list)
                        .setSingleSelect().setSelect(0).setListener(object : SelectDialog.OnListener<ExpressCompany> {

                        override fun onCancel(dialog: BaseDialog?) {
                            toast("取消了")
                        }

                        override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, ExpressCompany>) {
                            // In single-select mode the map holds the chosen courier. The first
                            // value is taken and the loop ends.
                            for (entry in data.values) {
                                selectedCompany = entry
                                companyNameView?.text = selectedCompany?.company_name
                                break
                            }
                        }
                    }).show()
                }
            }
            else -> {}
        }
    }

    /**
     * Posts the refund id, courier code, tracking number, description text and optional image URLs
     * in one request.
     */
    fun apply(expressNo: String, images: List<String>?) {
        EasyHttp.post(this).api(
            RefundUpShippingApi().setRefundId(getString(EXTRA_REFUND_ID)).setCompanyCode(selectedCompany?.company_code)
                .setExpressNo(expressNo).setDesc(descView?.text.toString()).setImages(images)
        ).request(object : HttpCallback<HttpData<Any>>(this) {

            override fun onSucceed(result: HttpData<Any>) {
                val intent = getIntent()
                // Reuses the launching intent as the result, so the caller gets back the refund id
                // plus the chosen company code and tracking number.
                setResult(Activity.RESULT_OK, intent.putExtra(EXTRA_COMPANY_CODE, selectedCompany?.company_code)
                    .putExtra(EXTRA_EXPRESS_NO, expressNo))
                finish()
            }
        })
    }
}
