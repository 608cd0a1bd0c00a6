/*
 * Shows a dialog anchored to the bottom of the screen where the user picks one variant of a shop
 * item from a wrapping list of tags, sets a quantity and confirms. The Builder inflates the
 * layout, puts a tag adapter in a flexbox RecyclerView, and handles clicks and quantity edits
 * itself. setGoods loads the variants and preselects the first one with stock above zero. That
 * preselection, like a tag tap, goes through bindGoods, which stores the choice and refreshes
 * price, stock and image. Quantity changes, typed or from the minus and add buttons, reach
 * afterTextChanged, and the buy button checks variant, quantity and stock before calling the
 * listener and closing the dialog.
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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.model.shop.GoodsExt
import com.telvoro.winery.http.model.shop.ShopGoods
import com.telvoro.winery.other.AppConfig
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.glide.GlideApp
import app.apisign.NumberParser

/**
 * 商铺属性规格筛选选择器
 *
 */
class ShopGoodsExtDialog {

    /**
     * Called only from the buy branch of onClick, after its checks pass, so the variant passed
     * there is never null.
     */
    interface OnListener {

        // 选择完毕
        fun onSelected(dialog: BaseDialog?, number: Int, goods: GoodsExt?)
    }

    /**
     * Implements TextWatcher so it can register itself on the quantity field in init.
     */
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context),
            TextWatcher, ToastAction {

        /**
         * Each view is looked up on first access, which happens after setContentView in init has
         * inflated the layout.
         */
        private val iconView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_icon) }
        private val closeView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_close) }
        private val priceView: TextView? by lazy { findViewById<TextView>(R.id.tv_price) }
        private val unitView: TextView? by lazy { findViewById<TextView>(R.id.tv_unit) }
        private val stockView: TextView? by lazy { findViewById<TextView>(R.id.tv_stock) }
        private val minusView: AppCompatImageView? by lazy { findViewById<AppCompatImageView>(R.id.iv_minus) }
        private val addView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_add) }
        private val numberEdit: EditText? by lazy { findViewById<EditText>(R.id.et_number) }
        private val buyButton: Button? by lazy { findViewById<Button>(R.id.btn_buy) }
        private val tagRecycler: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rl_tag) }
        private var tagAdapter: GoodsExtTagAdapter? = null
        private var listener: OnListener? = null
        /**
         * Null until a variant is bound; the buy button refuses to proceed while it is null.
         */
        private var selectedGoods: GoodsExt? = null
        /**
         * Read only by setImage, as the fallback image source when a variant has no image of its
         * own.
         */
        private var goods: ShopGoods? = null

        init {
            setContentView(R.layout.shop_goods_ext_dialog)

            setBackgroundDimAmount(AppConfig.DialogDefaults.background())

            setGravity(Gravity.BOTTOM)

            tagAdapter = GoodsExtTagAdapter(context)
            // A tap moves the highlight to that position and binds that position's variant as the
            // current choice.
            tagAdapter?.setOnItemClickListener { recyclerView, itemView, position ->
                tagAdapter?.setSelectPos(position)
                bindGoods(tagAdapter?.getItem(position))
            }
            // WRAP lets tags of different widths flow onto new lines instead of scrolling
            // sideways.
            val layoutManager = FlexboxLayoutManager(getContext())
            layoutManager.setFlexWrap(FlexWrap.WRAP)
            tagRecycler?.layoutManager = layoutManager
            tagRecycler?.adapter = tagAdapter

            // Clicks on these four views are routed to onClick below.
            setOnClickListener(closeView, minusView, addView, buyButton)
            // 监听输入框内容改变
            numberEdit?.addTextChangedListener(this)
        }

        /**
         * 设置库存
         */
        private fun setStockText(stock: Int?): Builder {
            // A null stock shows a placeholder instead of a number; a stock of 12 reads "库存12件".
            stockView?.text = "库存" + (stock ?: "  ？") + '件'
            return this
        }

        /**
         * The shared path for tag taps and the preselection in setGoods; it updates the stored
         * choice together with the price, stock and image display.
         */
        private fun bindGoods(ext: GoodsExt?) {
            selectedGoods = ext
            setPrice(ext?.goods_ext_price)
            setStockText(ext?.goods_ext_stock)
            setImage(ext?.goods_ext_image)
        }

        private fun updateNumberState(number: Int) {
            // Moves the cursor to the end after a programmatic setText, such as a minus or add
            // press.
            numberEdit?.setSelection(numberEdit?.length()!!)
            if (number <= 1) {
                minusView?.supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(getContext(), R.color.car_minus_en_color)
                )
                minusView?.isEnabled = false
            } else {
                minusView?.supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(getContext(), R.color.black333)
                )
                minusView?.isEnabled = true
            }
            // 按钮禁用
            buyButton?.isEnabled = number > 0
        }

        /**
         * 设置价格
         */
        fun setPrice(price: String?): Builder {
            // Null and empty prices both hide the unit label. INVISIBLE keeps its space so the
            // layout does not shift.
            if (TextUtils.isEmpty(price)) {
                unitView?.visibility = View.INVISIBLE
            } else {
                unitView?.visibility = View.VISIBLE
            }
            priceView?.text = price
            return this
        }

        /**
         * 设置
         */
        fun setGoods(
            goodsExtInfos: List<GoodsExt>?,
            goods: ShopGoods?,
        ): Builder {
            // Stored before any binding so that setImage, reached through bindGoods, can fall back
            // to these images.
            this.goods = goods
            tagAdapter?.setData(goodsExtInfos)
            // Preselects the first variant with stock above zero, e.g. stocks [0, 5, 3] select
            // index 1. The return inside the inline lambda exits setGoods itself. If no variant
            // has stock, nothing is bound and selectedGoods keeps its previous value.
            goodsExtInfos!!.forEachIndexed { index, groupInfo ->
                // 默认有库存第一个
                if ((tagAdapter?.getItem(index)?.goods_ext_stock ?: 0) > 0) {
                    tagAdapter?.setSelectPos(index)
                    bindGoods(tagAdapter?.getItem(index))
                    return this
                }
            }
            return this
        }

        /**
         * 购物车选择监听
         */
        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * 设置按钮文本
         */
        fun setButtonText(text: String?): Builder {
            buyButton?.text = text
            return this
        }

        /**
         * 设置数量
         */
        fun setNumber(number: Int?): Builder {
            // setText fires afterTextChanged, so the minus and buy button states follow the new
            // value.
            numberEdit?.setText(number.toString())
            return this
        }

        /**
         * 设置图标
         */
        fun setImage(url: String?): Builder {
            // With no variant image, the first of the item's own images is shown; if it has none,
            // the icon is left unchanged.
            if (TextUtils.isEmpty(url)) {
                if (goods?.goods_image?.isEmpty() == false) {
                    GlideApp.with(getContext())
                        .load(goods?.goods_image?.get(0))
                        .into(iconView!!)
                }
                return this
            }
            GlideApp.with(getContext())
                .load(url)
                .into(iconView!!)
            return this
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Re-reads the whole field on every edit, so typed and button-driven changes update
            // the buttons the same way.
            val number = NumberParser.parseInt(numberEdit?.text.toString().trim())
            updateNumberState(number)
        }

        /**
         * [OnClickListener]
         */
        @SingleClick(100)
        override fun onClick(view: View) {
            // Parsed once before branching; minus and add write back number - 1 or number + 1,
            // which runs afterTextChanged again.
            val number = NumberParser.parseInt(numberEdit?.text.toString().trim())

            when (view) {
                closeView -> dismiss()
                minusView -> numberEdit?.setText("${number - 1}")
                addView -> numberEdit?.setText("${number + 1}")
                // Checks run in order: a variant is chosen, the quantity is positive, the quantity
                // fits the stock. With stock 3 and quantity 4 the stock toast is shown; a null
                // stock counts as 0.
                buyButton -> {
                    if (selectedGoods == null) {
                        toast("请选择商品规格")
                        return
                    }
                    if (number <= 0) {
                        // 请先选择购买数量
                        toast(R.string.goods_buy_number_empty_tip)
                        return
                    }
                    if (number > (selectedGoods?.goods_ext_stock ?: 0)) {
                        toast(R.string.goods_buy_number_stock)
                        return
                    }

                    listener?.onSelected(
                            getDialog(),
                            number,
                            selectedGoods
                    )
                    // Closes the dialog only after the listener has received the choice.
                    getDialog()?.dismiss()
                }
            }
        }
    }

    class GoodsExtTagAdapter(context: Context) : AppAdapter<GoodsExt>(context) {

        /**
         * Starts at 0, so the first tag shows as selected before any setSelectPos call, if that
         * tag is in stock.
         */
        var pos: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        fun setSelectPos(pos: Int) {
            this.pos = pos
            // Rebinds every row so the previous highlight is cleared along with the new one being
            // drawn.
            notifyDataSetChanged()
        }

        inner class ViewHolder : AppAdapter<GoodsExt>.AppViewHolder(R.layout.goods_buy_tag_item) {

            private val tagView: TextView? by lazy { findViewById<TextView>(R.id.tv_tag) }

            override fun onBindView(position: Int) {
                tagView?.text = getItem(position).goods_ext_style
                // Tags with no stock are disabled, and a disabled tag is never shown as selected,
                // even at the chosen position.
                tagView?.isEnabled = getItem(position).goods_ext_stock > 0
                if (tagView?.isEnabled == true) {
                    // Only an enabled tag can show as selected.
                    tagView?.isSelected = pos == position
                } else {
                    tagView?.isSelected = false
                }
            }
        }
    }
}
