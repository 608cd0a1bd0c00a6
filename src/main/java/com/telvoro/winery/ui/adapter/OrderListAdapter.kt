/*
 * Binds one row per order: shop logo and name, status text, total amount, a nested list of the
 * order's goods, up to two action buttons chosen by order_state, and a pay countdown shown only
 * while the order is in state 1. A new OrderListGoodsAdapter is built on every bind and given this
 * order's state before its goods, so goods rows can decide whether after-sale is offered.
 * Countdowns started in rows are added to the list the host passes to setCountDowns. The host's
 * action listener is kept here, and the click listener objects built in onBindView are handed this
 * adapter.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.apisign.CountDownHelper
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.OrderBean
import com.telvoro.winery.http.model.shop.OrderGood

/**
 * 订单列表：每单一行（店铺、状态、待付款倒计时、商品、合计、操作按钮）
 */
class OrderListAdapter(context: Context) : AppAdapter<OrderBean>(context) {

    /**
     * Stays null until setCountDowns is called; until then bindCountDown still starts countdowns,
     * but the null-safe add registers none of them.
     */
    private var countDowns: MutableList<CountDownHelper>? = null
    private var listener: OnOrderActionListener? = null

    /**
     * 行里启动的倒计时都登记在这里，由界面销毁时统一取消
     */
    fun setCountDowns(countDowns: MutableList<CountDownHelper>) {
        this.countDowns = countDowns
    }

    fun setOnOrderListener(listener: OnOrderActionListener?) {
        this.listener = listener
    }

    fun getListener(): OnOrderActionListener? {
        return listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.order_list_item) {

        private val shopLogoView by lazy(ShopLogoLookup(this))
        private val shopNameView by lazy(ShopNameLookup(this))
        private val statusView by lazy(OrderStatusTextLookup(this))
        private val remainingView by lazy(PayRemainingTimeLookup(this))
        private val goodsView by lazy(GoodsListLookup(this))
        private val allPriceView by lazy(AllPriceLookup(this))
        private val greyView by lazy(GreyButtonLookup(this))
        private val redView by lazy(RedButtonLookup(this))
        private val countDown by lazy(CountDownHelperFactory.INSTANCE)

        /**
         * Replaced on every bind, so getGoodsAdapter returns the adapter of the order this holder
         * bound last, not of an earlier one.
         */
        private var goodsAdapter: OrderListGoodsAdapter? = null

        fun getGoodsAdapter(): AppAdapter<OrderGood>? = goodsAdapter

        override fun onBindView(position: Int) {
            val bean = getItem(position)
            shopLogoView?.let { GlideApp.with(getContext()).load(bean.shop_logo).into(it) }
            shopNameView?.text = bean.shop_name
            statusView?.text = bean.order_state_text
            allPriceView?.text = getString(R.string.order_all_price, bean.order_amount)

            // 每次绑定换一个商品适配器，点击时拿到的是这一单
            val adapter = OrderListGoodsAdapter(getContext())
            adapter.setOnItemClickListener(ItemClickListener(this@OrderListAdapter, this))
            // The after-sale child click gets the bean captured at this bind, so a tap refers to
            // the order this row showed when it was bound.
            adapter.setOnChildClickListener(R.id.tv_after_sale, AfterSaleClickListener(bean, this, this@OrderListAdapter))
            goodsAdapter = adapter
            goodsView?.layoutManager = LinearLayoutManager(getContext())
            goodsView?.adapter = adapter
            // Set before setData so the goods rows bound from the new data already read this
            // order's state.
            adapter.orderState = bean.order_state
            adapter.setData(bean.goods)

            bindButtons(bean.order_state)
            bindCountDown(bean)
        }

        /**
         * 按订单状态给两个按钮配文字：1 待付款，3/5 待收货，4 已完成，2/6/10 已取消或关闭
         */
        private fun bindButtons(state: Int?) {
            // Each when maps a state to a string resource, with 0 meaning no button. For example,
            // state 5 gives grey details and red confirm receipt, state 3 hides grey and shows
            // only red, and null or any unlisted state hides both.
            val grey = when (state) {
                1 -> R.string.order_action_cancel
                2, 6, 10 -> R.string.order_action_delete
                4 -> R.string.order_action_buy_again
                5 -> R.string.order_action_details
                else -> 0
            }
            val red = when (state) {
                3, 5 -> R.string.order_confirm_receipt
                2, 6, 10 -> R.string.order_action_buy_again
                else -> 0
            }
            // Text is set only for a non-zero id, since 0 is not a string resource; hidden buttons
            // keep whatever text they had.
            greyView?.visibility = if (grey == 0) View.GONE else View.VISIBLE
            if (grey != 0) greyView?.setText(grey)
            redView?.visibility = if (red == 0) View.GONE else View.VISIBLE
            if (red != 0) redView?.setText(red)
        }

        /**
         * 待付款的订单显示剩余支付时间，到点后隐藏
         */
        private fun bindCountDown(bean: OrderBean) {
            // Runs first on every bind so that a countdown started for an earlier order on this
            // reused holder stops before the row is rebound.
            countDown.cancel()
            // Orders not awaiting payment, or with no creation time to count from, get no
            // countdown, and the label is hidden.
            if (bean.order_state != 1 || bean.create_time == null) {
                remainingView?.visibility = View.GONE
                return
            }
            countDowns?.add(countDown)
            remainingView?.visibility = View.VISIBLE
            // create_time and pay_minutes are handed to the helper; a missing pay_minutes is
            // passed as 0.
            countDown.startCountdownAt(bean.create_time!!, bean.pay_minutes ?: 0, object : CountDownHelper.TickListener {
                override fun onTick(days: Int, hours: Int, minutes: Int, seconds: Int) {
                    // Days are folded into hours, so 1 day, 2 h, 5 min and 9 s shows as 26:05:09.
                    remainingView?.text = getString(R.string.order_pay_remaining, String.format("%02d:%02d:%02d", days * 24 + hours, minutes, seconds))
                }

                override fun onFinish() {
                    remainingView?.visibility = View.GONE
                }
            })
        }
    }

    /**
     * 一单里的商品
     */
    inner class OrderListGoodsAdapter(context: Context) : AppAdapter<OrderGood>(context) {

        /**
         * State of the parent order, set by the outer onBindView before setData; while it is null
         * every after-sale label stays hidden.
         */
        var orderState: Int? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.order_list_goods_item) {

            private val iconView by lazy(GoodsIconLookup(this))
            private val nameView by lazy(GoodsNameLookup(this))
            private val skuView by lazy(GoodsSkuLookup(this))
            private val priceView by lazy(GoodsPriceLookup(this))
            private val numberView by lazy(GoodsNumberLookup(this))
            private val statusView by lazy(GoodsStatusTextLookup(this))
            private val afterSaleView by lazy(AfterSaleTextLookup(this))

            override fun onBindView(position: Int) {
                val good = getItem(position)
                iconView?.let {
                    // The corner radius is the dp_10 dimension in pixels, truncated to an Int.
                    GlideApp.with(getContext()).load(good.goods_image).transform(
                        MultiTransformation(CenterCrop(), RoundedCorners(getResources().getDimension(R.dimen.dp_10).toInt()))
                    ).into(it)
                }
                nameView?.text = good.goods_name
                skuView?.text = good.sku_name
                // Price and quantity are shown raw behind a currency or multiplication sign, with
                // no number formatting applied.
                priceView?.text = "¥${good.goods_price}"
                numberView?.text = "×${good.goods_num}"
                statusView?.text = good.status_text
                // 已收货或已完成的订单里，没有售后的商品可以申请售后
                afterSaleView?.visibility = if ((orderState == 4 || orderState == 5) && good.order_status == 0) View.VISIBLE else View.GONE
            }
        }
    }

    interface OnOrderActionListener {

        /** 打开订单详情 */
        fun onDetailsClick(position: Int)

        /** 对一件商品申请售后 */
        fun onGoodsClick(good: OrderGood?, orderId: String?)
    }
}
