/*
 * Builds a dialog with three NumberPicker columns for province, city and district, all read from
 * one JSON array parsed when the builder is created. The city list is looked up from the current
 * province index, and the district list from the current city index, so columns must always be
 * refilled from left to right. Province and city changes arrive through onValueChange, and the
 * setters let a caller preselect by name in the same order. The confirm button hands the three
 * chosen entries to the Listener.
 */
package com.telvoro.winery.ui.dialog

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import app.ui.dialog.UiDialog.UiDialogBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.http.model.address.AreaBean

/**
 *  省市区选择对话框：三列滚轮，数据来自 res/raw/address_area.json
 */
class AddressDialog {

    class Builder(context: Context) : UiDialogBuilder<Builder>(context), NumberPicker.OnValueChangeListener {

        private val provinceView: NumberPicker? by lazy { findViewById(R.id.np_address_province) }
        private val cityView: NumberPicker? by lazy { findViewById(R.id.np_address_city) }
        private val areaView: NumberPicker? by lazy { findViewById(R.id.np_address_area) }

        /** 全部省份（每个省带 city，每个市带 area） */
        private val provinces: JsonArray = context.resources.openRawResource(R.raw.address_area)
            .bufferedReader().use { JsonParser.parseReader(it).asJsonArray }

        private var listener: Listener? = null

        /**
         * Property initializers run in declaration order before this block, so provinces is
         * already parsed here; the picker lookups are lazy and resolve only after
         * setContentLayoutRes has set the layout.
         */
        init {
            setContentLayoutRes(R.layout.address_dialog)
            // Only the province and city pickers listen, since changing the district affects no
            // other column.
            provinceView?.setOnValueChangedListener(this)
            cityView?.setOnValueChangedListener(this)
            fill(provinceView, provinces)
            fill(cityView, cities())
            fill(areaView, areas())
        }

        fun setListener(listener: Listener?): Builder {
            this.listener = listener
            return this
        }

        /** 按名称选中省份 */
        fun setProvince(name: String?): Builder {
            select(provinceView, provinces, name)
            fill(cityView, cities())
            fill(areaView, areas())
            return this
        }

        /** 按名称选中城市（先设置省份） */
        fun setCity(name: String?): Builder {
            // cities() reads the province picker, so setProvince must be called first, or the city
            // is searched in the first province's list.
            select(cityView, cities(), name)
            fill(areaView, areas())
            return this
        }

        /** 按名称选中区县（先设置城市） */
        fun setArea(name: String?): Builder {
            select(areaView, areas(), name)
            return this
        }

        override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
            // 换了省份，城市和区县从第一项重新开始；换了城市，区县重新开始
            if (picker === provinceView) {
                fill(cityView, cities())
            }
            fill(areaView, areas())
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // The dialog is dismissed before the listener runs; the pickers are still read
                    // afterwards to build the three results.
                    dismissIfCancelable()
                    listener?.onConfirm(getDialog(), picked(provinceView, provinces), picked(cityView, cities()),
                        picked(areaView, areas()))
                }
                R.id.tv_ui_cancel -> {
                    dismissIfCancelable()
                    listener?.onCancel(getDialog())
                }
            }
        }

        private fun cities(): JsonArray = children(provinces, provinceView, "city")

        private fun areas(): JsonArray = children(cities(), cityView, "area")

        private fun children(items: JsonArray, picker: NumberPicker?, key: String): JsonArray {
            // An index outside the list, or an entry without the key, yields an empty array, so
            // the next column shows a single blank entry.
            val index = picker?.value ?: 0
            if (index !in 0 until items.size()) {
                return JsonArray()
            }
            return items[index].asJsonObject.getAsJsonArray(key) ?: JsonArray()
        }

        private fun fill(picker: NumberPicker?, items: JsonArray) {
            picker ?: return
            // 先清空显示的文字，再改范围，否则旧文字比新范围长时会越界
            picker.displayedValues = null
            picker.minValue = 0
            picker.maxValue = maxOf(items.size() - 1, 0)
            // An empty list still gets one blank entry, because the picker range 0..0 needs one
            // displayed value.
            picker.displayedValues = if (items.size() == 0) arrayOf("") else Array(items.size()) { name(items[it].asJsonObject) }
            picker.value = 0
            // Set after the range, because changing min and max can make NumberPicker turn
            // wrapping back on.
            picker.wrapSelectorWheel = false
        }

        private fun select(picker: NumberPicker?, items: JsonArray, name: String?) {
            // An unknown or null name matches nothing, because name() never returns null, and the
            // picker is left where it was.
            val index = (0 until items.size()).firstOrNull { name(items[it].asJsonObject) == name } ?: return
            picker?.value = index
        }

        private fun picked(picker: NumberPicker?, items: JsonArray): AreaBean? {
            // For example, a province with no cities leaves the city picker on its blank entry;
            // cities() is then empty, so the city comes back null.
            val index = picker?.value ?: return null
            if (index !in 0 until items.size()) {
                return null
            }
            val item = items[index].asJsonObject
            // A missing code gives a null code, while a missing name gives an empty string through
            // name().
            return AreaBean(item.get("code")?.asString, name(item))
        }

        private fun name(item: JsonObject): String = item.get("name")?.asString ?: ""
    }

    /**
     * 选择监听
     */
    interface Listener {

        /** 选好了省、市、区县 */
        fun onConfirm(dialog: BaseDialog?, province: AreaBean?, city: AreaBean?, area: AreaBean?)

        /** 点击了取消 */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
