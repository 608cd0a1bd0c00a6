/*
 * Shows one shop item: the goods passed in the launch intent are drawn first, and two separate
 * requests then fetch the full detail and the item's spec options. A successful detail request
 * replaces the goods field and redraws every view through fillData. A successful spec request only
 * stores the exts field. The commit button opens a spec dialog built from those two fields, and
 * choosing a spec opens the confirm screen. The share button opens a share dialog only when the
 * goods carry a share URL.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.ShopGoodsDetailApi
import com.telvoro.winery.http.api.ShopGoodsExtApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.GoodsExt
import com.telvoro.winery.http.model.shop.ShopGoods
import com.telvoro.winery.ui.adapter.IBannerAdapter
import com.telvoro.winery.ui.dialog.ShareDialog
import com.telvoro.winery.ui.dialog.ShopGoodsExtDialog
import com.telvoro.winery.widget.BrowserView
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.glide.GlideApp
import lib.core.app.util.HtmlUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import app.wechat.WeChatCallback

class ShopGoodsDetailsActivity : AppActivity() {

    companion object {
        const val EXTRA_DATA = "data"

        /**
         * A context that is not an Activity cannot start an activity without
         * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        fun start(context: Context, goods: ShopGoods?) {
            val intent = Intent(context, ShopGoodsDetailsActivity::class.java)
            intent.putExtra(EXTRA_DATA, goods)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Picks a dialog builder by the clicked view's id, and any other id returns without
         * showing anything. The spec dialog gets whatever exts and goods hold at click time, and
         * exts stays null until the spec request succeeds.
         */
        internal fun handleClick(activity: ShopGoodsDetailsActivity, view: View) {
            val dialog: BaseDialog.Builder<*> = when (view.id) {
                R.id.btn_commit -> ShopGoodsExtDialog.Builder(activity.getContext())
                    .setGoods(activity.exts, activity.goods)
                    .setListener(ExtSelectListener(activity))
                R.id.rl_share -> {
                    val shareInfo = activity.goods?.share_info
                    // TextUtils.isEmpty is true for null as well, so a missing share_info or URL
                    // ends the click with no dialog.
                    if (TextUtils.isEmpty(shareInfo?.share_url)) return
                    ShareDialog.Builder(activity)
                        .setShareData(shareInfo?.share_url, shareInfo?.share_title, shareInfo?.share_desc, shareInfo?.share_img)
                        .setListener(ShareListener(activity))
                }
                else -> return
            }
            dialog.show()
        }
    }

    private val banner: Banner<String, IBannerAdapter<String>>? by lazy { findViewById(R.id.banner) }
    private val goodsName: TextView? by lazy { findViewById(R.id.tv_goods_name) }
    private val shareView: View? by lazy { findViewById(R.id.rl_share) }
    private val goodsExplain: TextView? by lazy { findViewById(R.id.tv_goods_explain) }
    private val goodsPrice: TextView? by lazy { findViewById(R.id.tv_goods_price) }
    private val webView: BrowserView? by lazy { findViewById(R.id.webView) }

    /**
     * Set from the intent extra, then replaced by the detail response, which may itself be null.
     */
    private var goods: ShopGoods? = null
    private var exts: List<GoodsExt>? = null

    override fun getLayoutId(): Int {
        return R.layout.shop_goods_details_activity
    }

    override fun initData() {
        // Both requests use the goods_id held when initData runs, and neither waits for the other.
        EasyHttp.get(this)
            .api(ShopGoodsDetailApi(goods?.goods_id))
            .request(object : HttpCallback<HttpData<ShopGoods?>>(this) {
                override fun onSucceed(result: HttpData<ShopGoods?>) {
                    // A null response data clears goods, and fillData then skips all updates, so
                    // the views keep their earlier content.
                    goods = result.getData()
                    fillData()
                }
            })
        EasyHttp.get(this)
            .api(ShopGoodsExtApi(goods?.goods_id))
            .request(object : HttpCallback<HttpData<List<GoodsExt>?>>(this) {
                override fun onSucceed(result: HttpData<List<GoodsExt>?>) {
                    exts = result.getData()
                }
            })
    }

    fun fillData() {
        goods?.let {
            setBanner(it.goods_image)
            goodsName?.setText(it.goods_name)
            // The span below covers the last two characters, so a goods_price of 120 builds
            // "120酒证" with length 5, and the smaller size applies to indices 3 to 5.
            val builder = SpannableStringBuilder("${it.goods_price}酒证")
            // Smaller text size for the trailing two-character unit
            builder.setSpan(
                AbsoluteSizeSpan(resources.getDimension(R.dimen.dp_15).toInt()),
                builder.length - 2, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            goodsPrice?.setText(builder)
            goodsExplain?.setText(it.goods_explain)
            setWebData(it.goods_desc)
            val shareUrl = it.share_info?.share_url
            // Hiding the share entry when there is no URL matches the early return in handleClick.
            shareView?.visibility = if (TextUtils.isEmpty(shareUrl)) View.GONE else View.VISIBLE
        }
    }

    override fun initView() {
        // Reads the ShopGoods that start() put under EXTRA_DATA.
        goods = getSerializable(EXTRA_DATA)
        setOnClickListener(R.id.btn_commit, R.id.rl_share)
        fillData()
    }

    @SingleClick
    override fun onClick(view: View) {
        handleClick(this, view)
    }

    /**
     * Reports the share outcome as a toast on the activity, using the error message given on
     * failure.
     */
    class ShareListener(activity: ShopGoodsDetailsActivity) : WeChatCallback {

        private val activity: ShopGoodsDetailsActivity?

        init {
            this.activity = activity
        }

        override fun onSuccess(result: String?) {
            activity?.toast("分享成功")
        }

        override fun onError(errCode: Int, errMessage: String?) {
            activity?.toast(errMessage)
        }
    }

    /**
     * Receives the dialog's chosen spec and quantity and hands them on with the current goods.
     */
    class ExtSelectListener(activity: ShopGoodsDetailsActivity) : ShopGoodsExtDialog.OnListener {

        private val activity: ShopGoodsDetailsActivity?

        init {
            this.activity = activity
        }

        override fun onSelected(dialog: BaseDialog?, number: Int, ext: GoodsExt?) {
            activity?.let {
                // Opens the confirm screen with the current goods, the chosen spec and the
                // number to buy.
                it.startActivityForResult(
                    ShopConfirmActivity.newIntent(it.getContext(), it.goods, ext, number),
                    object : BaseActivity.OnActivityCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            // The result is not used here
                        }
                    })
            }
        }
    }

    /**
     * Builds a new adapter each time, and the adapter loads every image URL into its item view
     * with Glide. Slides change every 3000 ms under a circle indicator, and the lifecycle observer
     * is registered before start().
     */
    private fun setBanner(list: List<String>?) {
        banner?.let {
            it.setAdapter(IBannerAdapter(list, object : IBannerAdapter.OnBindListener<String> {
                override fun onBind(data: String, view: ImageView?) {
                    GlideApp.with(getContext()).load(data).into(view!!)
                }
            }))?.setLoopTime(3000)?.setIndicator(CircleIndicator(getContext()))?.addBannerLifecycleObserver(this)
                ?.start()
        }
    }

    private fun setWebData(data: String?) {
        // A null description becomes an empty string before it is converted to HTML.
        val string = data ?: ""
        val html = HtmlUtils.toHtml(string)
        if (webView != null) {
            webView!!.setNestedScrollingEnabled(false)
        }
        if (webView != null) {
            // With a null base URL, relative links in the HTML resolve against about:blank.
            webView!!.loadDataWithBaseURL(null, html, "text/html", "charset=UTF-8", null)
        }
    }


}
