/*
 * Builds a bottom-anchored dialog where a shopper picks one value per spec row, sets a quantity
 * and confirms a purchase. Builder owns the views and a GoodsBuyTagAdapter. setSpecs groups spec
 * values under their names and hands the SKU list to the adapter, which picks an initial SKU and
 * reports it back through OnListener. Each tap on a value rewrites that row's slot in the
 * adapter's optionsString, joins the slots with underscores and looks up the SKU with exactly that
 * spec_value_ids; Builder stores it and shows its price, stock and image. The buy button checks
 * the stored SKU and the quantity before passing both to the caller's listener.
 */
package com.telvoro.winery.ui.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.telvoro.base.BaseAdapter
import com.telvoro.base.BaseDialog
import com.telvoro.base.action.AnimAction
import com.telvoro.base.action.HandlerAction
import com.telvoro.winery.R
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.glide.GlideApp
import com.telvoro.winery.http.model.shop.Sku
import com.telvoro.winery.http.model.shop.SpecNameValue
import com.telvoro.winery.http.model.shop.Specs
import com.telvoro.winery.util.parseInt
import timber.log.Timber

/**
 * 商品规格选购对话框
 */
class GoodsBuyDialog {

    /**
     * TextWatcher is implemented so every change to the quantity field runs updateNumberState,
     * whether the text is typed or set by the plus and minus buttons.
     */
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), TextWatcher, ToastAction {

        private val iconView: ImageView? by lazy { findViewById(R.id.iv_icon) }
        private val closeView: ImageView? by lazy { findViewById(R.id.iv_close) }
        private val priceView: TextView? by lazy { findViewById(R.id.tv_price) }
        private val unitView: TextView? by lazy { findViewById(R.id.tv_unit) }
        private val giveView: TextView? by lazy { findViewById(R.id.tv_give) }
        private val tagRecycler: RecyclerView? by lazy { findViewById(R.id.rl_tag) }
        private val stockView: TextView? by lazy { findViewById(R.id.tv_stock) }
        private val minusView: AppCompatImageView? by lazy { findViewById(R.id.iv_minus) }
        private val addView: ImageView? by lazy { findViewById(R.id.iv_add) }
        private val numberEdit: EditText? by lazy { findViewById(R.id.et_number) }
        private val buyButton: Button? by lazy { findViewById(R.id.btn_buy) }

        /**
         * Created eagerly so init can attach its callback before any caller reaches setSpecs,
         * because setSkus reports the initially chosen SKU through that callback.
         */
        private val tagAdapter: GoodsBuyTagAdapter = GoodsBuyTagAdapter(context)
        private var listener: OnListener? = null
        /**
         * Set only through the tag adapter's callback, and null until the chosen values match a
         * SKU; the buy button refuses to proceed while it is null.
         */
        private var selectedSku: Sku? = null

        init {
            //设置界面存在
            setContentView(R.layout.goods_buy_dialog)
            //设置动画
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            //对话框重心
            setGravity(Gravity.BOTTOM)
            //设置点击事件
            tagAdapter.withListener(object : OnListener {
                // The adapter always passes a null dialog and zero here, so only the SKU is used;
                // a null SKU clears the shown price, return amount and stock.
                override fun onCompleted(dialog: BaseDialog?, number: Int, sku: Sku?) {
                    Timber.i("====onCompleted=$number==%s", sku.toString())
                    setSelectedSku(sku)
                    onSkuSelected(sku)
                }

            })
            tagRecycler?.run {
                layoutManager = LinearLayoutManager(context)
                adapter = tagAdapter
            }
            setOnClickListener(closeView, minusView, addView, buyButton)
            // Text set later by setNumber also flows through afterTextChanged, so the minus and
            // buy states follow the initial quantity.
            numberEdit?.addTextChangedListener(this)
        }

        @SingleClick(100)
        override fun onClick(view: View) {
            // Parsed once per click, so plus and minus step from whatever the field holds; the new
            // text re-enters through afterTextChanged, which refreshes the minus and buy states.
            var number: Int = parseInt(numberEdit?.text.toString().trim())
            when (view) {
                closeView -> dismiss()
                minusView -> numberEdit?.setText("${--number}")
                addView -> numberEdit?.setText("${++number}")
                buyButton -> {
                    if (selectedSku == null) {
                        toast("请选择商品规格")
                        return
                    }
                    if (number <= 0) {
                        toast(R.string.goods_buy_number_empty_tip)
                        return
                    }
                    val stock = selectedSku!!.stock
                    // Example: with a stock of 5, a quantity of 6 is rejected and a quantity of 5
                    // passes.
                    if (number > stock) {
                        toast(R.string.goods_buy_number_stock)
                        return
                    }
                    // The caller receives the dialog, the checked quantity and the SKU, and the
                    // dialog is dismissed only after the listener returns.
                    listener?.onCompleted(dialog, number, selectedSku)
                    dialog?.dismiss()
                }
            }
        }

        fun setButtonText(text: String?) = apply {
            buyButton?.text = text
        }

        fun setNumber(number: Int?) = apply {
            numberEdit?.setText("$number")
        }

        /**
         * 返货金额
         */
        fun setReturnPacket(returnPacket: String?) = apply {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so the surrounding
            // views keep their positions across SKUs with and without a return amount.
            if (TextUtils.isEmpty(returnPacket)) {
                giveView?.visibility = View.INVISIBLE
            } else {
                giveView?.visibility = View.VISIBLE
                giveView?.text = returnPacket
            }
        }

        fun loadImage(url: String?) = apply {
            // With an empty url nothing is loaded, so the previous picture stays when switching to
            // a SKU without image_url.
            if (!TextUtils.isEmpty(url)) {
                GlideApp.with(context)
                        .load(url)
                        .into(iconView!!)
            }
        }

        fun setPrice(price: String?) = apply {
            // Only the unit label's visibility depends on the price; the price text is set in both
            // cases.
            if (TextUtils.isEmpty(price)) {
                unitView?.visibility = View.INVISIBLE
            } else {
                unitView?.visibility = View.VISIBLE
            }
            priceView?.text = price
        }

        fun setSpecs(specs: Specs?, selectSkuId: String? = null) = apply {
            // Needs both spec names and spec values; otherwise the adapter is left untouched and
            // no initial SKU is reported.
            if (!specs?.names.isNullOrEmpty() && !specs?.values.isNullOrEmpty()) {
                // Holds the first SKU's value ids, one per spec row.
                val default = specs?.skus?.get(0)?.spec_value_ids?.split("_")
                specs?.names!!.forEach { specName ->
                    //规格名称 对应 那些规格值
                    specName.child = specs.values!!.filter { it.spec_name_id == specName.id }
                }
                // Runs before setData, so optionsString and the initial SKU callback are ready
                // before any row binds.
                tagAdapter.setSkus(specs.skus, selectSkuId)
                // The first SKU's value ids set the order. If its first id is none of the values
                // under names[0], names[0] and names[1] swap. Only those two positions are
                // checked, so row index n lines up with the n-th id of spec_value_ids.
                if (default!!.size > 1) {
                    val child = specs.names!![0].child
                    // the value of names[0] that the first SKU uses
                    var specId: String? = null
                    if (child != null && child[0] != null) {
                        specId = child.firstOrNull { it.id == default[0] }?.id
                    }
                    // Example: with names [Color, Size] and first SKU ids s1_c2, where s1 belongs
                    // to Size, Color's children hold no s1 and specId stays null, so Size moves to
                    // the front.
                    if (specId != default[0]) {
                        val sub = specs.names!![1]
                        specs.names!!.removeAt(1)
                        specs.names!!.add(0, sub);
                    }

                }
                // Rows bind in this possibly swapped order, and each row reads the optionsString
                // slot at its own position.
                tagAdapter.setData(specs.names)
            }
        }

        private fun setSkuTitle(sku_title: String?) = apply {

        }

        private fun setStockText(stock: Int?) = apply {
            // Example: a stock of 12 shows 库存12件; a null SKU or null stock shows a question mark
            // in place of the number.
            stockView?.text = "库存${stock ?: "  ？"}件"
        }

        /**
         * Refreshes the header from one SKU; every field is read null-safely, so null clears
         * price, return amount and stock while the image is kept.
         */
        private fun bindSku(sku: Sku?) {
            setPrice(sku?.sale_price)
            setReturnPacket(sku?.return_packet)
            setSkuTitle(sku?.sku_title)
            setStockText(sku?.stock)
            loadImage(sku?.image_url)
        }

        fun setListener(listener: OnListener?) = apply {
            this.listener = listener
        }

        /**
         * Example: 1 greys out and disables minus while buy stays enabled; 0 also disables buy; 2
         * re-enables minus with the dark tint.
         */
        private fun updateNumberState(number: Int) {
            numberEdit?.let {
                // Moves the cursor after the last digit, since setText from the buttons would
                // otherwise leave it at the start.
                it.setSelection(it.length())
            }
            if (number <= 1) {
                minusView?.supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.car_minus_en_color))
                minusView?.isEnabled = false
            } else {
                minusView?.supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.black333))
                minusView?.isEnabled = true
            }
            buyButton?.isEnabled = number > 0
        }

        override fun afterTextChanged(s: Editable?) {
            updateNumberState(parseInt(numberEdit?.text.toString().trim()))
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        private fun onSkuSelected(sku: Sku?) {
            bindSku(sku)
        }

        /**
         * 选择的Sku
         */
        private fun setSelectedSku(sku: Sku?) {
            selectedSku = sku
        }

    }

    /**
     * 多规格样式适配
     */
    class GoodsBuyTagAdapter(context: Context) : AppAdapter<SpecNameValue>(context), HandlerAction {
        /**
         * The full SKU list, read both by the lookup on each tap and by the per-value stock
         * counts.
         */
        private var skus: List<Sku>? = null
        var listener: OnListener? = null

        //规格ID 列表  选中的规格
        private var optionsString: MutableList<String?>? = null
        fun withListener(listener: OnListener?): GoodsBuyTagAdapter {
            this.listener = listener
            return this
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.goods_buy_spec_item), BaseAdapter.OnItemClickListener {
            private val tagView: TextView? by lazy { findViewById(R.id.tv_tag_title) }
            private val tagRv: RecyclerView? by lazy { findViewById(R.id.rl_tag) }
            private var itemAdapter: GoodsBuyTagItemAdapter? = null
            /**
             * A fresh item adapter is built on each bind with this row's position, so after
             * notifyDataSetChanged every value re-reads its stock and its selection.
             */
            override fun onBindView(position: Int) {
                tagView?.text = getItem(position).name
                itemAdapter = GoodsBuyTagItemAdapter(context, position)
                itemAdapter?.setOnItemClickListener(this);
                val flexboxLayoutManager = FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                tagRv?.layoutManager = flexboxLayoutManager
                tagRv?.adapter = itemAdapter
                itemAdapter?.setData(getItem(position).child)
            }

            /**
             * Example: with slots [a, null], tapping x in row 1 gives the key a_x and finds the
             * SKU with those ids. While any slot is still null, the joined key contains the text
             * null, no SKU matches and null is reported.
             */
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                val sbuffer = StringBuffer()
                if (optionsString != null) {
                    optionsString!![getViewHolderPosition()] = itemAdapter?.getItem(position)?.id
                    optionsString!!.forEach {
                        sbuffer.append(if (sbuffer.isEmpty()) it else "_$it")
                    }
                }
                val currentSku: Sku? = skus!!.find { sku ->
                    sku.spec_value_ids == sbuffer.toString()
                }
                // Rebinds every row, because the enabled state of the later rows depends on the
                // value chosen in row 0.
                notifyDataSetChanged()
                // Reaches Builder's callback, which stores the SKU and refreshes the price and
                // stock.
                listener?.onCompleted(null, 0, currentSku)
            }
        }

        /**
         * 获取商品规格可选库存
         */
        inner class GoodsBuyTagItemAdapter(context: Context, val pos: Int)
            : AppAdapter<SpecNameValue>(context) {
            inner class ViewHolder : AppViewHolder(R.layout.goods_buy_tag_item) {
                private val tagView: TextView? by lazy { findViewById(R.id.tv_tag) }

                override fun onBindView(position: Int) {
                    tagView?.text = getItem(position).name
                    tagView?.run {
                        // A value can be tapped only while getSpecStock finds stock for it.
                        isEnabled = getSpecStock(getItem(position)) > 0
                    }
                    //不可用的时候无法被选中
                    if (tagView?.isEnabled == true) {
                        //选中的规格
                        tagView?.isSelected = getItem(position).id == optionsString?.get(pos)
                    }
                }

            }

            /**
             * 可选库存数量
             */
            fun getSpecStock(data: SpecNameValue): Int {
                // Sums stock over SKUs whose id at this row equals the value's id. For rows after
                // the first, only SKUs that share the chosen row 0 value count. Example: for SKUs
                // a_x with stock 3, a_y with stock 0 and b_x with stock 5, and a chosen, row 1
                // gives x 3 and y 0, while row 0 gives a 3 and b 5.
                var specStock = 0;
                if (skus != null) {
                    skus!!.forEach {
                        val sku = it
                        val skuValus = sku.spec_value_ids?.split("_")
                        if (data.id == skuValus?.get(pos)) {
                            //当SKU列表中选中了String数组中的某一项参数
                            if (pos > 0) {
                                //选中首位规格之后 查询其他规格
                                if (optionsString?.get(0) == skuValus?.get(0)) {
                                    specStock += sku.stock;
                                }
                            } else {
                                //查询首位规格
                                specStock += sku.stock;
                            }
                        }
                    }
                }

                Timber.i("===getSpecStock==%s==%s===%s", data.id, data.name, specStock)
                return specStock
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return ViewHolder()
            }
        }

        /**
         * 数据初始化
         */
        fun setSkus(skus: List<Sku>?, selectSkuId: String? = null) = apply {
            // Slots are rebuilt from scratch on every call.
            this.skus = skus
            optionsString = mutableListOf()
            for (sku in skus!!) {
                // With selectSkuId, the SKU with that id fills the slots whatever its stock;
                // without it, the first SKU with stock above zero does, and the loop stops there.
                if (selectSkuId != null) {
                    if (sku.sku_id == selectSkuId) {
                        sku.spec_value_ids?.split("_")?.forEach { optionsString?.add(it) }
                        // Reports the chosen SKU at once, so Builder shows its price and stock
                        // before any tap.
                        listener?.onCompleted(null, 0, sku)
                    }
                } else {
                    if (sku.stock > 0) {
                        sku.spec_value_ids?.split("_")?.forEach { optionsString?.add(it) }
                        listener?.onCompleted(null, 0, sku)
                        break
                    }
                }
            }
            // No SKU chosen: one empty slot per spec row, filled as the rows are tapped.
            if (optionsString!!.isEmpty()) {
                skus.firstOrNull()?.spec_value_ids?.split("_")?.forEach { _ -> optionsString?.add(null) }
            }

        }
    }
    /**
     * Shared by Builder and the tag adapter: the adapter passes a null dialog and zero, while the
     * buy button passes the dialog and a checked quantity.
     */
    interface OnListener {
        /**
         * 选择完成
         */
        fun onCompleted(dialog: BaseDialog?, number: Int, sku: Sku?)
    }

}
