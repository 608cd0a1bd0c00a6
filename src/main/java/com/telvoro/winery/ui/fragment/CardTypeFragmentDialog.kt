/*
 * Shows a titled list of four identity document types and sends the index of the tapped row to the
 * listener given in newInstance.
 */
package com.telvoro.winery.ui.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telvoro.winery.R

/**
 *  证件类型选择：结果为 FaceBaseFragment 的 TYPE_* 值
 */
class CardTypeFragmentDialog : DialogFragment() {

    interface OnResultListener<T> {
        fun onResult(result: T)
    }

    companion object {

        @JvmStatic
        fun newInstance(listener: OnResultListener<Int>): CardTypeFragmentDialog {
            return CardTypeFragmentDialog().apply { this.listener = listener }
        }
    }

    private var listener: OnResultListener<Int>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The array order sets the result: 0 mainland ID card, 1 Hong Kong ID card, 2 foreigner
        // permanent residence card, 3 Chinese passport. AlertDialog closes itself after an item
        // tap, so nothing here dismisses it.
        val types = arrayOf(
            getString(R.string.card_type_mainland_idcard),
            getString(R.string.card_type_hongkong_idcard),
            getString(R.string.card_type_foreigner_permanent_card),
            getString(R.string.card_type_chinese_passport)
        )
        // 列表下标即证件类型
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.card_type_title)
            .setItems(types) { _, which -> listener?.onResult(which) }
            .create()
    }
}
