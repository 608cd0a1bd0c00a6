/*
 * Loads one order by the id carried in the intent and shows its status, number, creation time,
 * total and goods, with a logistics link for later states. Callers either get an intent from
 * newIntent, which takes the id from an OrderBean, or call start with the id directly. Both entry
 * points marked @Log call a four-argument twin with a null join point. initData fills the header
 * and hands the goods list to GoodsAdapter, whose rows show icon, name, spec, price, quantity and
 * status.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apisign.DateUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.api.OrderDetailsApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.OrderBean
import com.telvoro.winery.http.model.shop.OrderGood
import org.aspectj.lang.JoinPoint

/**
 * 订单详情：状态、订单号、下单时间、商品、金额；发货后可以查看物流
 */
class OrderDetailsActivity : AppActivity() {

    companion object {

        private const val EXTRA_ORDER_ID = "order_id"

        @Log
        fun newIntent(context: Context, order: OrderBean?): Intent {
            // Passes the companion itself and no join point. Only the order's id goes into the
            // intent, so a null order gives an intent with a null id.
            return createIntent(this, context, order, null)
        }

        fun createIntent(companion: Companion, context: Context, order: OrderBean?, joinPoint: JoinPoint?): Intent {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, order?.id)
            // The returned intent already carries the new-task flag when built from a non-Activity
            // context, whoever later starts it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        @Log
        fun start(context: Context, orderId: String?) {
            start(this, context, orderId, null)
        }

        fun start(companion: Companion, context: Context, orderId: String?, joinPoint: JoinPoint?) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val statusView: TextView? by lazy { findViewById(R.id.tv_status_text) }
    private val orderNoView: TextView? by lazy { findViewById(R.id.tv_order_no) }
    private val timeView: TextView? by lazy { findViewById(R.id.tv_time) }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_all_price) }
    private val logisticsView: TextView? by lazy { findViewById(R.id.tv_logistics) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_goods) }
    /**
     * Created lazily and reused, so initView attaches the same adapter that initData later fills
     * with goods.
     */
    private val adapter by lazy { GoodsAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.order_details_activity
    }

    override fun initView() {
        setOnClickListener(logisticsView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        // The id read here is the one that newIntent or start stored under EXTRA_ORDER_ID.
        EasyHttp.get(this).api(OrderDetailsApi(getString(EXTRA_ORDER_ID))).request(object : HttpCallback<HttpData<OrderBean>>(this) {
            override fun onSucceed(data: HttpData<OrderBean>) {
                // A response without data leaves every view as laid out, including the logistics
                // link.
                val order = data.getData() ?: return
                statusView?.text = order.order_state_text
                orderNoView?.text = getString(R.string.order_no, order.order_no)
                // create_time is in seconds, so it is scaled to milliseconds before formatting;
                // for example, 60 becomes 60000. A null time clears the view.
                timeView?.text = order.create_time?.let { DateUtils.INSTANCE.formatMillis(it * 1000) }
                priceView?.text = getString(R.string.order_all_price, order.order_amount)
                adapter.setData(order.goods)
                // 发货以后（待收货、已完成）才有物流
                logisticsView?.visibility = if (order.order_state == 3 || order.order_state == 4 || order.order_state == 5) View.VISIBLE else View.GONE
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        // Only logisticsView is registered, so every click here opens the logistics list for this
        // order's id.
        OrderLogisticsListActivity.companion.start(this, getString(EXTRA_ORDER_ID))
    }

    /**
     * 订单里的商品
     */
    class GoodsAdapter(context: Context) : AppAdapter<OrderGood>(context) {

        /**
         * There is a single row type, so viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.order_list_goods_item) {

            private val iconView: ImageView? by lazy { findViewById(R.id.iv_goods_icon) }
            private val nameView: TextView? by lazy { findViewById(R.id.tv_goods_name) }
            private val skuView: TextView? by lazy { findViewById(R.id.tv_sku) }
            private val priceView: TextView? by lazy { findViewById(R.id.tv_goods_price) }
            private val numberView: TextView? by lazy { findViewById(R.id.tv_goods_number) }
            private val statusView: TextView? by lazy { findViewById(R.id.tv_status_text) }
            private val afterSaleView: View? by lazy { findViewById(R.id.tv_after_sale) }

            override fun onBindView(position: Int) {
                val good = getItem(position)
                // The image loads through the generated Glide API, bound to the adapter's context.
                iconView?.let { GlideApp.with(getContext()).load(good.goods_image).into(it) }
                nameView?.text = good.goods_name
                skuView?.text = good.sku_name
                // Price and quantity get their prefixes here; for example, a goods_num of 2 shows
                // as ×2.
                priceView?.text = "¥${good.goods_price}"
                numberView?.text = "×${good.goods_num}"
                statusView?.text = good.status_text
                // The after-sale entry is always hidden in this list.
                afterSaleView?.visibility = View.GONE
            }
        }
    }
}
