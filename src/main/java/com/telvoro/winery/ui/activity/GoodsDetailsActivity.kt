/*
 * Shows one goods detail page: goods passed in from a list are drawn at once, then replaced by the
 * server's details, together with the delivery address, reviews and share info. Each of the three
 * start overloads builds a join point and runs through LogAspect. Its closure ends at the plain
 * start, startInternal or startItem function, which puts the goods id, and for a GoodsBean the
 * bean too, into the intent. The buy and add-to-cart buttons first fetch the SKU specs into the
 * specs field and then open GoodsBuyDialog with a listener. The static companion helpers give code
 * outside the class access to the private address, goods and details state, and addCart relies on
 * specs having been fetched first.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.launch.GoodsDetailsItemStarter
import app.ui.launch.GoodsDetailsLaunch
import app.ui.launch.GoodsDetailsStarter
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.GoodsDetailsApi
import com.telvoro.winery.http.api.GoodsGetSkuApi
import com.telvoro.winery.http.api.ShoppingCartUpdateApi
import com.telvoro.winery.http.api.address.AddressListApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.commom.CommomEvent
import com.telvoro.winery.http.model.shop.Good
import com.telvoro.winery.http.model.shop.GoodsBean
import com.telvoro.winery.http.model.shop.GoodsDetailsBean
import com.telvoro.winery.http.model.shop.Specs
import com.telvoro.winery.ui.adapter.EvaluateAdapter
import com.telvoro.winery.ui.dialog.GoodsBuyDialog
import com.telvoro.winery.ui.dialog.ShareDialog
import com.telvoro.winery.ui.fragment.ShoppingCartFragment
import org.aspectj.lang.JoinPoint
import org.greenrobot.eventbus.EventBus
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.reflect.Factory

/**
 *  商品详情
 */
class GoodsDetailsActivity : AppActivity() {

    companion object {

        /**
         * The goods id is always written under this key. The whole GoodsBean is written under the
         * next key only when the page is opened from a list.
         */
        private const val INTENT_KEY_GOODS_ID: String = "goodsId"
        private const val INTENT_KEY_GOODS: String = "goods"

        /**
         * One factory, tied to this file name and the Companion class, builds the static join
         * point parts for all three start overloads.
         */
        private val factory = Factory("GoodsDetailsActivity.kt", Companion::class.java)
        /**
         * The three parts differ only in the type and name of the second parameter, and each must
         * match the overload that uses it.
         */
        private val startIdPart: JoinPoint.StaticPart = startPart("java.lang.String", "goodsId")
        private val startGoodsPart: JoinPoint.StaticPart = startPart("com.telvoro.winery.http.model.shop.GoodsBean", "goods")
        private val startItemPart: JoinPoint.StaticPart = startPart("com.telvoro.winery.http.model.shop.Good", "item")

        /**
         * 按商品 id 打开（深链接、我的评价）
         */
        @Log
        fun start(context: Context, goodsId: String?) {
            // The companion is both this and target of the join point, and the arguments are the
            // context and goods id. proceed then runs LogAspect around the closure.
            val joinPoint = Factory.makeJP(startIdPart, this, this, context, goodsId)
            proceed(GoodsDetailsLaunch(arrayOf(this, context, goodsId, joinPoint)), String::class.java)
        }

        /**
         * 从商品列表打开
         */
        @Log
        fun start(context: Context, goods: GoodsBean?) {
            val joinPoint = Factory.makeJP(startGoodsPart, this, this, context, goods)
            proceed(GoodsDetailsStarter(arrayOf(this, context, goods, joinPoint)), GoodsBean::class.java)
        }

        /**
         * 从购物车的一件商品打开
         */
        @Log
        fun start(context: Context, item: Good?) {
            val joinPoint = Factory.makeJP(startItemPart, this, this, context, item)
            proceed(GoodsDetailsItemStarter(arrayOf(this, context, item, joinPoint)), Good::class.java)
        }

        /**
         * Only the id is carried, so the page stays empty until loadGoodsDetails returns.
         */
        fun start(companion: Companion, context: Context, goodsId: String?, joinPoint: JoinPoint) {
            val intent = Intent(context, GoodsDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_GOODS_ID, goodsId)
            launch(context, intent)
        }

        /**
         * The bean is carried so initView can draw the list data before the network answers. With
         * a null goods, the id extra is null as well.
         */
        fun startInternal(companion: Companion, context: Context, goods: GoodsBean?, joinPoint: JoinPoint) {
            val intent = Intent(context, GoodsDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_GOODS_ID, goods?.goods_id)
            intent.putExtra(INTENT_KEY_GOODS, goods)
            launch(context, intent)
        }

        /**
         * Only the cart item's goodsId is carried, so nothing shows until the details load.
         */
        fun startItem(companion: Companion, context: Context, item: Good?, joinPoint: JoinPoint) {
            val intent = Intent(context, GoodsDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_GOODS_ID, item?.goodsId)
            launch(context, intent)
        }

        /**
         * The JvmStatic accessors expose the private fields as static methods taking the activity,
         * for code outside the class.
         */
        @JvmStatic
        fun getAddressId(activity: GoodsDetailsActivity): String? = activity.addressId

        @JvmStatic
        fun setAddressId(activity: GoodsDetailsActivity, addressId: String?) {
            activity.addressId = addressId
        }

        @JvmStatic
        fun getGoodsBean(activity: GoodsDetailsActivity): GoodsBean? = activity.goodsBean

        @JvmStatic
        fun getGoodsDetails(activity: GoodsDetailsActivity): GoodsDetailsBean? = activity.goodsDetails

        /**
         * Lets code outside the class reload the page with another address id.
         */
        @JvmStatic
        fun loadGoodsDetails(activity: GoodsDetailsActivity, goodsId: String?, addressId: String?) {
            activity.loadGoodsDetails(goodsId, addressId)
        }

        /**
         * 加入购物车：选中的 SKU 按规格值 id 找回，新加的一行默认选中
         */
        @JvmStatic
        fun addCart(activity: GoodsDetailsActivity, goodsId: String?, count: String, skuId: String?) {
            // Maps the chosen sku_id back to its spec value ids, using the specs from the last
            // showBuyDialog fetch. If no specs were fetched or no SKU matches, spec is null.
            val spec = activity.specs?.skus?.firstOrNull { it.sku_id == skuId }?.spec_value_ids
            // The count is parsed with toIntOrNull, so "2" sends 2 while "" or "x" sends null.
            EasyHttp.post(activity)
                .api(ShoppingCartUpdateApi().setGoodsId(goodsId).setSpec(spec).setCount(count.toIntOrNull()).setSelected(1))
                .request(object : HttpCallback<HttpData<Any>>(activity) {

                    override fun onSucceed(data: HttpData<Any>) {
                        activity.toast(R.string.goods_details_add_cart_success)
                        // 购物车页重新加载
                        EventBus.getDefault().post(CommomEvent(1))
                    }
                })
        }

        /**
         * A non-Activity context, such as the application, has no task to start into, so Android
         * needs FLAG_ACTIVITY_NEW_TASK.
         */
        private fun launch(context: Context, intent: Intent) {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Describes an execution of Companion.start(Context, type) with parameter names context
         * and name, returning void.
         */
        private fun startPart(type: String, name: String): JoinPoint.StaticPart {
            return factory.makeSJP("method-execution", factory.makeMethodSig("11", "start",
                "com.telvoro.winery.ui.activity.GoodsDetailsActivity\$Companion",
                "android.content.Context:$type", "context:$name", "", "void"), 0)
        }

        /**
         * 经 LogAspect 执行织入的 start
         */
        private fun proceed(closure: AroundClosure, type: Class<*>) {
            // Reads the Log annotation by reflection from the start overload whose second
            // parameter is exactly type, which is String, GoodsBean or Good. The !! throws if that
            // overload has no @Log.
            val log = Companion::class.java.getDeclaredMethod("start", Context::class.java, type).getAnnotation(Log::class.java)!!
            LogAspect.aspectOf().aroundJoinPoint(closure.linkClosureAndJoinPoint(69648), log)
        }
    }

    /**
     * Views are looked up lazily on first use and are nullable, so a layout without one of them
     * just skips that field.
     */
    private val imageView: ImageView? by lazy { findViewById(R.id.iv_goods_image) }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_goods_price) }
    private val giveView: TextView? by lazy { findViewById(R.id.tv_give) }
    private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
    private val salesView: TextView? by lazy { findViewById(R.id.tv_sales) }
    private val addressView: TextView? by lazy { findViewById(R.id.tv_address) }
    private val evaluateCountView: TextView? by lazy { findViewById(R.id.tv_evaluate_count) }
    private val evaluateView: RecyclerView? by lazy { findViewById(R.id.rv_evaluate) }

    private val evaluateAdapter: EvaluateAdapter by lazy { EvaluateAdapter(this) }

    /**
     * goodsId comes from the intent and is then replaced by the server's value. goodsBean comes
     * from the intent or the details. goodsDetails is the last response. addressId stays null
     * until the server sends address_info. specs is written by showBuyDialog and read by addCart.
     */
    private var goodsId: String? = null
    private var goodsBean: GoodsBean? = null
    private var goodsDetails: GoodsDetailsBean? = null
    private var addressId: String? = null
    private var specs: Specs? = null

    override fun getLayoutId(): Int {
        return R.layout.goods_details_activity
    }

    override fun initView() {
        goodsBean = getSerializable(INTENT_KEY_GOODS)
        goodsId = getString(INTENT_KEY_GOODS_ID)
        evaluateView?.layoutManager = LinearLayoutManager(this)
        evaluateView?.adapter = evaluateAdapter
        // One onClick handles all five ids.
        setOnClickListener(R.id.ll_address, R.id.ll_evaluate, R.id.tv_cart, R.id.btn_cart, R.id.btn_buy)
        // 列表里带来的商品先显示，详情回来后再刷新
        goodsBean?.let { showGoods(it) }
    }

    override fun initData() {
        // The first load sends a null address, so the server picks the default address.
        loadGoodsDetails(goodsId, addressId)
    }

    /**
     * 加载商品详情，addressId 为配送地址（空则用默认地址）
     */
    private fun loadGoodsDetails(goodsId: String?, addressId: String?) {
        EasyHttp.get(this)
            .api(GoodsDetailsApi().setGoodsId(goodsId).setAddressId(addressId))
            .request(object : HttpCallback<HttpData<GoodsDetailsBean>>(this) {

                override fun onSucceed(data: HttpData<GoodsDetailsBean>) {
                    // A response without data returns early and leaves the current display as it
                    // was.
                    val details = data.getData() ?: return
                    goodsDetails = details
                    details.details?.let {
                        // Overwrites the bean from the intent, so the buy dialog later uses the
                        // server's image, price and give values.
                        goodsBean = it
                        this@GoodsDetailsActivity.goodsId = it.goods_id
                        showGoods(it)
                    }
                    val address = details.address_info
                    // Assigned even when address_info is null, so the next reload falls back to
                    // the default address.
                    this@GoodsDetailsActivity.addressId = address?.id
                    addressView?.text = if (address == null) getString(R.string.goods_details_address_hint) else
                        "${address.province_name ?: ""}${address.city_name ?: ""}${address.district_name ?: ""}${address.address ?: ""}"
                    // A null comment_count shows as 0.
                    evaluateCountView?.text = getString(R.string.goods_details_evaluate, details.comment_count ?: 0)
                    evaluateAdapter.setData(details.comment_list)
                    // 没有分享地址时不显示分享
                    if (TextUtils.isEmpty(details.share_info?.share_url)) {
                        // Clears the right title text, and onRightClick checks the share URL
                        // again, so a tap on the cleared title does nothing.
                        setRightTitle("")
                    }
                }
            })
    }

    private fun showGoods(goods: GoodsBean) {
        nameView?.text = goods.goods_name
        // A null price is formatted as an empty string rather than "null".
        priceView?.text = getString(R.string.goods_price, goods.goods_price ?: "")
        // A null or empty give hides the line. Otherwise the view is made visible again, because a
        // reload may change the value.
        if (TextUtils.isEmpty(goods.give)) {
            giveView?.visibility = View.GONE
        } else {
            giveView?.visibility = View.VISIBLE
            giveView?.text = getString(R.string.goods_give, goods.give)
        }
        salesView?.text = getString(R.string.goods_sales, goods.sales ?: 0)
        imageView?.let { GlideApp.with(this).load(goods.goods_image).into(it) }
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // 选配送地址
            R.id.ll_address -> EasyHttp.get(this).api(AddressListApi()).request(AddressListCallback(this))
            // Passes the current goodsId, which is still the intent value until the details
            // arrive.
            R.id.ll_evaluate -> EvaluateListActivity.COMPANION.start(this, goodsId)
            // 购物车是首页的一页
            R.id.tv_cart -> HomeActivity.startWithFragment(this, ShoppingCartFragment::class.java)
            // Both buttons open the same dialog and differ only in label and listener.
            R.id.btn_cart -> showBuyDialog(getString(R.string.goods_details_add_cart), BuyConfirmListener(this))
            R.id.btn_buy -> showBuyDialog(getString(R.string.goods_details_buy), OrderConfirmListener(this))
        }
    }

    /**
     * 取规格后打开选规格和数量的对话框
     */
    private fun showBuyDialog(buttonText: String, listener: GoodsBuyDialog.OnListener) {
        // Opened by id alone and details not loaded yet, there is no bean, so the tap is ignored.
        val goods = goodsBean ?: return
        EasyHttp.get(this)
            .api(GoodsGetSkuApi().setGoodsId(goods.goods_id))
            .request(object : HttpCallback<HttpData<Specs>>(this) {

                override fun onSucceed(data: HttpData<Specs>) {
                    // Stored so addCart can map the dialog's sku id back to spec values. The
                    // dialog always starts at quantity 1.
                    specs = data.getData()
                    GoodsBuyDialog.Builder(this@GoodsDetailsActivity)
                        .setButtonText(buttonText)
                        .loadImage(goods.goods_image)
                        .setSpecs(data.getData())
                        .setNumber(1)
                        .setPrice(goods.goods_price)
                        .setReturnPacket(goods.give)
                        .setListener(listener)
                        .show()
                }
            })
    }

    @SingleClick
    override fun onRightClick(titleBar: TitleBar?) {
        // Returns silently when there is no share URL, matching the title that was cleared in
        // loadGoodsDetails.
        val shareInfo = goodsDetails?.share_info
        if (TextUtils.isEmpty(shareInfo?.share_url)) {
            return
        }
        ShareDialog.Builder(this)
            .setShareData(shareInfo?.share_url, shareInfo?.share_title, shareInfo?.share_desc, shareInfo?.share_img)
            .setListener(ShareListener(this))
            .show()
    }
}
