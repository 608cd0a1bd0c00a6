/*
 * Binds a two-level shopping cart list: each outer row is one Cart (a shop), and each holds its
 * own nested RecyclerView of Good rows driven by the inner ShoppingCartGoodsAdapter. Selection
 * lives on the models as the ints SELECT and NOSELECT, in Cart.select and Good.selected. Toggling
 * a good recomputes its shop checkbox from all of that shop's goods, while tapping the shop
 * checkbox writes its state down to every good and rebinds the row. Quantity changes come from the
 * plus and minus buttons, from typing, or from the SKU dialog; they are written into Good.number
 * and reported through one shared OnListener. A shop with an empty shopId is shown as a group of
 * invalid goods, whose selectability depends on mold.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseDialog
import com.telvoro.base.action.HandlerAction
import com.telvoro.winery.R
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.api.GoodsGetSkuApi
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.shop.Cart
import com.telvoro.winery.http.model.shop.Good
import com.telvoro.winery.http.model.shop.Sku
import com.telvoro.winery.http.model.shop.Specs
import com.telvoro.winery.ui.dialog.GoodsBuyDialog
import app.apisign.NumberParser

/**
 * 购物车适配器
 */
class ShoppingCartAdapter(context: AppActivity) : AppAdapter<Cart>(context) {

    /**
     * Kept as AppActivity because the inner goods adapter only has a plain Context, and the SKU
     * request and GoodsBuyDialog need the activity.
     */
    val activity: AppActivity = context

    /**
     * Read by every invalid-goods row on bind and on click: while it is NOSELECT, invalid goods
     * show the not-selectable icon and ignore selector taps.
     */
    var mold: Int? = NOSELECT

    /**
     * Receives events from the shop rows and, through the forwarding listener built in onBindView,
     * from every nested goods adapter.
     */
    var listener: OnListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    /**
     * Sets the value only; rows already on screen keep their old look until they are bound again.
     */
    fun setMold(mold: Int) {
        this.mold = mold
    }

    /**
     * Shared by the outer adapter and each inner goods adapter; the inner adapters never call
     * onMoldChanged, and the outer rows call nothing but onMoldChanged.
     */
    interface OnListener {

        /**
         * 数量发生改变
         *
         * @param item      商品条目对象
         */
        fun onNumberChanged(item: Good?)

        /**
         * 商品点击
         *
         * @param model      商品对象
         */
        fun onGoodsClick(model: Good)

        /**
         * 商品选择发生改变
         *
         * @param good           商品条目对象
         */
        fun onSelectChanged(good: Good?)


        /**
         * 全选反选
         */
        fun onMoldChanged(mold: Int)
    }

    /**
     * One shop row: a header with name and checkbox over a nested list of that shop's goods.
     */
    inner class ViewHolder : AppViewHolder(R.layout.shopping_cart_item) {

        private val nameView by lazy { findViewById<TextView>(R.id.tv_shop_name) }
        private val selectorView by lazy { findViewById<ImageView>(R.id.iv_shop_selector) }
        private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_goods) }
        /**
         * Replaced with a new instance on every bind, so goods state is never kept in the adapter
         * and always comes from the Cart's goods list.
         */
        private lateinit var goodsAdapter: ShoppingCartGoodsAdapter


        override fun onBindView(position: Int) {

            val item = getItem(position)

            nameView?.text = item.shopName

            // An empty shopId marks the group of invalid goods; that header has no shop checkbox,
            // so it can't select all of them at once.
            if (TextUtils.isEmpty(item.shopId)) {
                selectorView?.visibility = View.GONE
            } else {
                selectorView?.visibility = View.VISIBLE
            }

            //刷新选中状态
            updateSelectState(this@ShoppingCartAdapter.getItem(position))

            // The captured position is the one at bind time; onSelectClick rebinds exactly that
            // row.
            selectorView?.setOnClickListener {
                onSelectClick(item, this@ShoppingCartAdapter, position, it)
            }

            // Passing true here switches every goods row to its invalid layout (greyed image, no
            // price or quantity controls).
            goodsAdapter = ShoppingCartGoodsAdapter(context, TextUtils.isEmpty(item.shopId))

            val layoutManager = LinearLayoutManager(context)
            recyclerView?.layoutManager = layoutManager

            // Forwards goods events to the outer listener, except that a selection change first
            // refreshes this shop's checkbox so the header matches its goods.
            goodsAdapter.listener = object : OnListener {

                override fun onNumberChanged(good: Good?) {
                    listener?.onNumberChanged(good)
                }

                override fun onGoodsClick(goods: Good) {
                    listener?.onGoodsClick(goods)
                }

                // item is the Cart bound here, so toggling one good re-evaluates only its own
                // shop; for example, unticking one of three selected goods turns the shop box off.
                override fun onSelectChanged(good: Good?) {
                    updateSelectState(item)
                    listener?.onSelectChanged(good)
                }

                // Never called by the goods adapter, so it needs no body here.
                override fun onMoldChanged(mold: Int) {
                }
            }

            recyclerView?.adapter = goodsAdapter

            // Set after the adapter is attached, so the nested list draws the current goods right
            // away.
            goodsAdapter.setData(item.goods)

        }

        //店铺选择事件
        private fun onSelectClick(data: Cart, adapter: ShoppingCartAdapter, position: Int, view: View) {

            // Without a goods list there is nothing to toggle, so the shop state stays as it is.
            if (data.goods == null) {
                return
            }

            // Any value other than SELECT counts as unselected, so the tap always flips the shop
            // and all its goods together.
            when (data.select) {
                SELECT     //选中
                -> {
                    data.select = NOSELECT
                    for (goodData in data.goods!!) {
                        goodData.selected = NOSELECT
                    }
                    // Reports the new shop-wide state so the listener can update its select-all
                    // control or totals.
                    adapter.listener?.onMoldChanged(NOSELECT)
                }
                else       //未选中
                -> {
                    data.select = SELECT
                    for (changeData in data.goods!!) {
                        changeData.selected = SELECT
                    }
                    adapter.listener?.onMoldChanged(SELECT)
                }
            }

            // The rebind recreates the goods adapter, so every goods checkbox redraws from the
            // updated Good.selected values.
            adapter.notifyItemChanged(position)

        }


        /**
         * 全选反选
         */
        private fun updateSelectState(cart: Cart?) {
            // A shop counts as fully selected unless some good is NOSELECT; a null or empty goods
            // list therefore ends up checked with select = SELECT.
            val list = cart?.goods

            var isSelectAll = true

            if (list != null) {
                for (item: Good in list) {
                    if (item.selected == NOSELECT) {        //不是全选状态
                        isSelectAll = false
                        break
                    }
                }
            }


            // Writes the result back into cart.select as well, so onSelectClick's next toggle
            // starts from the state shown.
            if (isSelectAll) {                  //全选
                selectorView?.setImageResource(R.drawable.checkbox_checked_ic)
                cart?.select = SELECT
            } else {                            //反选
                selectorView?.setImageResource(R.drawable.compound_normal_ic)
                cart?.select = NOSELECT
            }
        }


    }


    /**
     * Goods list for one shop; invalid is fixed when it is created and picks between the normal
     * and the greyed-out row layout.
     */
    inner class ShoppingCartGoodsAdapter(context: Context, val invalid: Boolean) :
        AppAdapter<Good>(context), HandlerAction, ToastAction {

        var listener: OnListener? = null


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        /**
         * One goods row; a recycled holder may have last shown a row of the other kind, so
         * onBindView sets visibility, colours and the colour filter in both branches.
         */
        inner class ViewHolder : AppAdapter<Good>.AppViewHolder(R.layout.shopping_cart_goods_item) {

            private val nameView by lazy { findViewById<TextView>(R.id.tv_goods_name) }
            private val iconView by lazy { findViewById<ImageView>(R.id.iv_goods_icon) }
            private val unitView by lazy { findViewById<TextView>(R.id.tv_unit) }
            private val priceView by lazy { findViewById<TextView>(R.id.tv_price) }
            private val skuView by lazy { findViewById<TextView>(R.id.tv_sku) }
            private val giveView by lazy { findViewById<TextView>(R.id.tv_give) }
            private val selectorView by lazy { findViewById<ImageView>(R.id.iv_goods_selector) }
            private val numberLayout by lazy { findViewById<LinearLayout>(R.id.ll_number) }
            private val minusView by lazy { findViewById<AppCompatImageView>(R.id.iv_minus) }
            private val numberView by lazy { findViewById<EditText>(R.id.et_number) }
            private val addView by lazy { findViewById<ImageView>(R.id.iv_add) }
            private val invalidView by lazy { findViewById<TextView>(R.id.tv_invalid_msg) }


            override fun onBindView(position: Int) {


                val item = getItem(position)

                nameView?.setText(item?.goodsName)
                // The image is centre-cropped, then its corners are rounded by the dp_10
                // dimension.
                GlideApp.with(context).load(getItem(position)?.image).transform(
                    MultiTransformation(CenterCrop(), RoundedCorners(resources.getDimension(R.dimen.dp_10).toInt()))).into(iconView!!)


                skuView?.setText(getItem(position)?.skuTitle)

                val select = getItem(position)?.selected == SELECT
                if (select) {
                    selectorView?.setImageResource(R.drawable.checkbox_checked_ic)
                } else {
                    // An unselected invalid good shows the not-selectable icon and a normal good
                    // shows the empty checkbox; the same choice is made again in onClick.
                    selectorView?.setImageResource(if (invalid) R.drawable.shopcart_not_selectable_ic else R.drawable.compound_normal_ic)
                }

                iconView?.setOnClickListener(this@ViewHolder)
                selectorView?.setOnClickListener(this@ViewHolder)
                skuView?.setOnClickListener(this@ViewHolder)
                // Invalid goods get no quantity controls and no text watcher, so their number
                // can't change here.
                if (invalid) {

                    // Replaces even the checked icon set above, so while mold is NOSELECT an
                    // invalid good never looks selected.
                    if (mold == NOSELECT) {
                        selectorView?.setImageResource(R.drawable.shopcart_not_selectable_ic)
                    }
                    nameView?.setTextColor(getColor(R.color.black999))
                    numberLayout?.visibility = View.GONE
                    priceView?.visibility = View.GONE
                    giveView?.visibility = View.GONE
                    unitView?.visibility = View.GONE
                    invalidView?.visibility = View.VISIBLE
                    invalidView?.text = getItem(position).invalidMsg

                    //失效的图片变灰
                    //饱和度 0 为灰色
                    val saturation = 0f
                    val cm = ColorMatrix()
                    cm.setSaturation(saturation)
                    //颜色矩阵应用到颜色过滤器
                    val colorFilter = ColorMatrixColorFilter(cm)
                    // Saturation 0 removes all colour from the product image; the normal branch
                    // clears the filter because holders are reused.
                    iconView?.setColorFilter(colorFilter)
                } else {
                    nameView?.setTextColor(getColor(R.color.black333))
                    numberLayout?.visibility = View.VISIBLE
                    priceView?.visibility = View.VISIBLE
                    giveView?.visibility = View.VISIBLE
                    unitView?.visibility = View.VISIBLE
                    invalidView?.visibility = View.GONE
                    // Removes any grey filter left by an invalid row that this holder showed
                    // before.
                    iconView?.setColorFilter(null)




                    val number = getItem(position)!!.number
                    // The previous bind's watcher goes first, or this setText would report its
                    // old position.
                    val oldWatcher: Any? = numberView?.getTag()
                    // The watcher is kept in the view tag so the next bind can find and detach it.
                    if (oldWatcher is TextWatcher) {
                        numberView?.removeTextChangedListener(oldWatcher)
                    }
                    // Runs while no watcher is attached, so filling in the bound value is not
                    // reported as a user change.
                    numberView?.setText("$number")
                    numberView?.setSelection(numberView!!.length())

                    val text = getItem(position)?.price
                    val span = SpannableStringBuilder(text)
                    // Only the part from the first dot onward is shrunk, so "128.50" keeps "128"
                    // at full size and shows ".50" at sp_12; a price with no dot, or one starting
                    // with a dot, is left unstyled.
                    if (span.indexOf(".") > 0) {
                        span.setSpan(
                            AbsoluteSizeSpan(resources.getDimension(R.dimen.sp_12).toInt()),
                            span.indexOf("."),
                            span.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }

                    priceView?.movementMethod = LinkMovementMethod.getInstance()
                    priceView?.text = span
                    giveView?.text = getItem(position)?.give

                    // A quantity of 1 or less disables minus; this, and the same check in
                    // onNumberChanged, is the only lower bound, since the minus click itself does
                    // not check it.
                    if (number <= 1) {
                        minusView?.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.car_minus_en_color))
                        minusView?.isEnabled = false
                    } else {
                        minusView?.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black333))
                        minusView?.isEnabled = true
                    }
                    minusView?.setOnClickListener(this@ViewHolder)
                    addView?.setOnClickListener(this@ViewHolder)

                    // Attached last, so it fires only for edits made after binding: typing, or
                    // setText from the plus, minus and SKU dialog paths.
                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {

                            // Posted to the handler so the model update runs after the text change
                            // completes; position is the one captured at this bind.
                            post { onNumberChanged(position) }
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                    }

                    // The tag is overwritten with the new watcher so the next bind removes exactly
                    // this one.
                    numberView?.addTextChangedListener(watcher)
                    numberView?.setTag(watcher)

                }

            }


            //数量改变时回调
            private fun onNumberChanged(position: Int) {
                // 获取列表条目对象
                val item = this@ShoppingCartGoodsAdapter.getItem(position)
                // 设置当前的商品数量
                item?.number = NumberParser.parseInt(numberView?.text.toString())
                // 将光标移动到最后
                numberView?.setSelection(numberView!!.length())




                //设置减少按钮能不能点击状态：1不能点  1以上能点
                if (getItem(position)!!.number <= 1) {
                    // Same tint and enabled rule as in onBindView, applied again after typed or
                    // button changes, so moving from 2 to 1 disables minus at once.
                    minusView?.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.car_minus_en_color))
                    minusView?.isEnabled = false
                } else {
                    minusView?.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black333))
                    minusView?.isEnabled = true
                }
                // 通知监听器
                listener?.onNumberChanged(this@ShoppingCartGoodsAdapter.getItem(position))
            }


            /**
             * Handles every clickable view in the row, telling them apart by identity against the
             * cached views.
             */
            @SingleClick
            override fun onClick(view: View) {
                super.onClick(view)

                // Read at click time, not at bind time, so the good matches the row's current
                // place in the list.
                val position = getViewHolderPosition()

                if (view === iconView) {

                    listener?.onGoodsClick(this@ShoppingCartGoodsAdapter.getItem(position))

                } else if (view === selectorView) {

                    // While mold is NOSELECT, taps on an invalid good's checkbox do nothing; with
                    // any other mold they toggle it like a normal good.
                    if (invalid) {
                        if (mold == NOSELECT) {
                            return
                        }
                    }

                    // isSelect is true when the good was unselected, so the assignment flips the
                    // stored state.
                    val isSelect = this@ShoppingCartGoodsAdapter.getItem(position)?.selected == NOSELECT
                    this@ShoppingCartGoodsAdapter.getItem(position)?.selected = if (isSelect) SELECT else NOSELECT
                    val select = getItem(position)?.selected == SELECT
                    if (select) {
                        selectorView?.setImageResource(R.drawable.checkbox_checked_ic)
                    } else {
                        selectorView?.setImageResource(if (invalid) R.drawable.shopcart_not_selectable_ic else R.drawable.compound_normal_ic)
                    }
                    // The outer row's listener redraws the shop checkbox before forwarding, so
                    // header and goods stay in step.
                    listener?.onSelectChanged(this@ShoppingCartGoodsAdapter.getItem(position))
                } else {

                    var number = this@ShoppingCartGoodsAdapter.getItem(position)!!.number
                    val item = this@ShoppingCartGoodsAdapter.getItem(position)

                    if (view === addView) {
                        number += 1

                        // The new count is checked before it is stored: with stock 5 and number 5,
                        // the tap gives 6, shows the stock toast and leaves the model and text at
                        // 5.
                        if (number > item?.stock!!) {
                            toast(R.string.goods_buy_number_stock) // 超过库存
                            return
                        }

                        this@ShoppingCartGoodsAdapter.getItem(position)?.number = number
                        // setText fires the watcher, which reparses the text into number, updates
                        // minus and notifies the listener, so this branch does not call the
                        // listener itself.
                        numberView?.setText(this@ShoppingCartGoodsAdapter.getItem(position)!!.number.toString())
                        numberView?.setSelection(numberView!!.length())

                    } else if (view === minusView) {

                        // The change reaches the listener through the watcher, as for the plus
                        // button.
                        this@ShoppingCartGoodsAdapter.getItem(position)?.number = number - 1
                        numberView?.setText(this@ShoppingCartGoodsAdapter.getItem(position)!!.number.toString())
                        numberView?.setSelection(numberView!!.length())

                    } else if (view === skuView) {

                        // Passes the good read at click time, so the dialog and its result act on
                        // that model.
                        onSkuSelector(item)


                    }

                }


            }

            /**
             * Sku 选择
             */
            private fun onSkuSelector(item: Good?) {

                // Fetches the goods' spec list first, so the dialog opens only after the request
                // succeeds and starts from the current SKU, quantity, price and give text.
                EasyHttp.get(activity)
                    .api(GoodsGetSkuApi().setGoodsId(item?.goodsId))
                    .request(object : HttpCallback<HttpData<Specs>>(activity) {
                        override fun onSucceed(data: HttpData<Specs>) {

                            GoodsBuyDialog.Builder(activity)
                                .setButtonText(getString(R.string.common_confirm)) // 购买按钮文本
                                .loadImage(item!!.image)
                                .setSpecs(data.data, item.skuId)
                                .setNumber(item.number)
                                .setPrice(item.price)
                                .setReturnPacket(item.give)
                                .setListener(object : GoodsBuyDialog.OnListener {

                                    // Does nothing when neither the SKU id nor the quantity
                                    // changed, so closing the dialog as it was does not notify the
                                    // listener.
                                    override fun onCompleted(dialog: BaseDialog?, number: Int, sku: Sku?) {

                                        //获取当前已选择的sku
                                        val skuId = item.skuId
                                        //判断sku是否有变更
                                        if (skuId != sku?.getSku_id() || number != item.number) {


                                            // The model gets the new SKU's id, spec value ids and
                                            // price before the row is redrawn, so the listener
                                            // sees the new values.
                                            item.skuId = sku?.getSku_id()  //赋值当前sku
                                            item.spec = sku?.getSpec_value_ids() // 规格值 id，服务端按它找 SKU
                                            item.price = sku?.getSale_price() //当前SKU的价格

                                            skuView?.text = sku?.getSku_title()

                                            // The price is read back from the adapter at the
                                            // holder's current position and styled with the same
                                            // dot rule as in onBindView.
                                            val position = this@ViewHolder.getPosition()
                                            val good = this@ShoppingCartGoodsAdapter.getItem(position)
                                            val span = SpannableStringBuilder(good?.price)
                                                if (span.indexOf(".") > 0) {
                                                span.setSpan(
                                                    AbsoluteSizeSpan(resources.getDimension(R.dimen.sp_12).toInt()),
                                                    span.indexOf("."),
                                                    span.length,
                                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                                )
                                            }

                                            priceView?.movementMethod = LinkMovementMethod.getInstance()
                                            priceView?.text = span
                                            // A changed quantity goes through setText and the
                                            // watcher, which reports it; with the quantity
                                            // unchanged only the SKU changed, so the listener is
                                            // called directly.
                                            if (number != item.number) { //判断购买数量是否有变更

                                                item.number = number //赋当前数值
                                                numberView?.setText(item.number.toString())
                                                numberView?.setSelection(numberView!!.length())
                                            } else {
                                                // Without this call a SKU-only change would not be
                                                // reported, since no text change fires the watcher.
                                                listener?.onNumberChanged(item)
                                            }

                                        }

                                    }
                                })
                                .show()

                        }

                    })


            }


        }


    }


    /**
     * SELECT and NOSELECT are the only values written to Cart.select, Good.selected and mold in
     * this adapter.
     */
    companion object {

        private const val NOSELECT = 0 // 未选择
        private const val SELECT = 1 // 选择

    }


}
