/*
 * A pair of callbacks that a dialog invokes on confirm or cancel, passing itself.
 */
package app.ui.dialog

import com.telvoro.base.BaseDialog

/**
 *  弹窗确认、取消监听
 */
interface ActionListener {

    fun onConfirm(dialog: BaseDialog?)

    fun onCancel(dialog: BaseDialog?)
}
