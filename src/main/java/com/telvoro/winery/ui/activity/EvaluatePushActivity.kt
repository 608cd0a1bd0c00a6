/*
 * Lets the user evaluate one purchased item with text plus up to nine pictures or one video. The
 * launch Intent carries the item's id, image, name and spec label, and initData shows the last
 * three. On submit, onClick checks the text, then either posts the evaluation at once or first
 * uploads the chosen media through UploadHelper with an UploadCallback. submitEvaluate builds a
 * CommentPushApi from the id extra, the current text and the media addresses, and posts it with
 * EvaluateCallback.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apisign.PictureHelper
import app.apisign.UploadHelper
import com.hjq.http.EasyHttp
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.CommentPushApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.OrderBean
import com.telvoro.winery.ui.adapter.GridImageAdapter
import org.aspectj.lang.JoinPoint

/**
 * 写评价：文字，最多 9 张图片或一个视频
 */
class EvaluatePushActivity : AppActivity() {

    companion object {

        private const val EXTRA_ID = "id"
        private const val EXTRA_GOODS_IMAGE = "goods_image"
        private const val EXTRA_GOODS_NAME = "goods_name"
        private const val EXTRA_GOODS_SKU_NAME = "goods_sku_name"

        /**
         * 评价一件待评价的商品
         */
        @Log
        fun newIntent(context: Context, id: String?, goodsImage: String?, goodsName: String?, goodsSkuName: String?): Intent {
            // Delegates to createIntent with a null JoinPoint.
            return createIntent(this, context, id, goodsImage, goodsName, goodsSkuName, null)
        }

        fun createIntent(companion: Companion, context: Context, id: String?, goodsImage: String?, goodsName: String?, goodsSkuName: String?, joinPoint: JoinPoint?): Intent {
            val intent = Intent(context, EvaluatePushActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            intent.putExtra(EXTRA_GOODS_IMAGE, goodsImage)
            intent.putExtra(EXTRA_GOODS_NAME, goodsName)
            intent.putExtra(EXTRA_GOODS_SKU_NAME, goodsSkuName)
            // A non-Activity context has no task to start into, so the platform requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        /**
         * 评价一个订单：评价它的第一件商品
         */
        fun createOrderIntent(companion: Companion, context: Context, order: OrderBean?, joinPoint: JoinPoint?): Intent {
            // Only the first item is evaluated; a null order or one with no goods yields an Intent
            // whose extras are all null.
            val good = order?.goods?.firstOrNull()
            return createIntent(companion, context, good?.id, good?.goods_image, good?.goods_name, good?.sku_name, joinPoint)
        }

        /**
         * Gives code outside the class the private submit button, which is null if the layout
         * lacks it.
         */
        @JvmStatic
        fun getSubmitButton(activity: EvaluatePushActivity): SubmitButton? {
            return activity.commitView
        }

        /**
         * Gives code outside the class the adapter, which is null until initView has run.
         */
        @JvmStatic
        fun getImageAdapter(activity: EvaluatePushActivity): GridImageAdapter? {
            return activity.adapter
        }

        /**
         * 上传完成后提交评价
         */
        @JvmStatic
        @Log
        fun publishEvaluate(activity: EvaluatePushActivity, images: ArrayList<String>, videoPath: String?, videoCover: String?) {
            // Delegates to submitEvaluate with a null JoinPoint.
            submitEvaluate(activity, images, videoPath, videoCover, null)
        }

        @JvmStatic
        fun submitEvaluate(activity: EvaluatePushActivity, images: List<String>?, videoPath: String?, videoCover: String?, joinPoint: JoinPoint?) {
            EasyHttp.post(activity).api(CommentPushApi().apply {
                // The id comes from the launch extra, and the text is read again here at send
                // time, trimmed.
                id = activity.getString(EXTRA_ID)
                content = activity.contentView?.text.toString().trim()
                this.images = images
                video = videoPath
                video_cover = videoCover
            }).request(EvaluateCallback(activity))
        }
    }

    private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
    private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
    private val skuView: TextView? by lazy { findViewById(R.id.tv_sku) }
    private val contentView: EditText? by lazy { findViewById(R.id.et_content) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.mRecyclerView) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_commit) }

    private var adapter: GridImageAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.evaluate_push_activity
    }

    override fun initView() {
        setOnClickListener(commitView)
        // Four columns, matched by the decoration's span count of 4 with dp_8 spacing.
        recyclerView?.layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(4, resources.getDimension(R.dimen.dp_8).toInt(), false))
        val adapter = GridImageAdapter(this, ArrayList())
        // Caps the selection at nine; the selector gets the same cap through getSelectMax.
        adapter.setSelectMax(9)
        adapter.setAddImageResource(R.drawable.refund_upload)
        adapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The preview gets the live adapter data and a delete listener bound to this
                // activity, so removals there reach this screen.
                PictureHelper.openPreview(this@EvaluatePushActivity, adapter.getData(), position, PictureDeleteListener(this@EvaluatePushActivity))
            }

            override fun openPicture() {
                PictureHelper.openVideoSelector(this@EvaluatePushActivity, adapter.getSelectMax(), adapter.getData(), MediaResultListener(this@EvaluatePushActivity))
            }
        })
        recyclerView?.adapter = adapter
        // Kept in a field so onClick and getImageAdapter work on the same instance.
        this.adapter = adapter
    }

    override fun initData() {
        // The item's image, name and spec label come straight from the launch extras.
        iconView?.let { GlideApp.with(this).load(getString(EXTRA_GOODS_IMAGE)).into(it) }
        nameView?.text = getString(EXTRA_GOODS_NAME)
        skuView?.text = getString(EXTRA_GOODS_SKU_NAME)
    }

    @SingleClick
    override fun onClick(view: View) {
        // Blank text, spaces only included, stops here with a hint and the error state for 3000
        // ms, before any upload starts.
        if (contentView?.text.toString().trim().isEmpty()) {
            toast(R.string.evaluate_content_hint)
            commitView?.showError(3000)
            return
        }
        // Progress shows before either path, so the button stays busy through the upload and the
        // post.
        commitView?.showProgress()
        val media = adapter?.getData()
        // 没有图片视频时直接提交，有就先上传
        if (media.isNullOrEmpty()) {
            // No media: posts at once with an empty list and null video fields.
            publishEvaluate(this, ArrayList(), null, null)
            return
        }
        // With media, the upload runs first, and UploadCallback gets this activity to carry on
        // from there.
        UploadHelper.INSTANCE.uploadMediaList(this, media, UploadCallback(this))
    }
}
