/*
 * Builds a real-name verification dialog that collects a name, a document number and a document
 * type, and then opens a face-verification URL returned by the server. When the dialog is created,
 * it loads the list of document types. Tapping the type row shows that list in a popup and stores
 * the chosen type's id. Confirm checks both text fields, posts them with that id, and opens the
 * returned URL with an ACTION_VIEW intent. The callback hears about confirm as soon as the request
 * is sent, and about cancel after the dialog tries to dismiss.
 */
package app.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.telvoro.winery.action.ToastAction
import com.telvoro.winery.aop.SingleClick
import com.rennolio.base.PopupHolder
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.telvoro.base.BaseDialog
import com.telvoro.winery.http.api.CertTypeApi
import com.telvoro.winery.http.api.FaceVerifyUrlApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.ui.popup.ListPopup
import com.telvoro.winery.R
import app.ui.dialog.UiDialog.UiDialogBuilder

class RealAuthDialog {
    /**
     * 实名认证弹窗构造类
     */
    class Builder(context: Context) : UiDialogBuilder<Builder>(context), ToastAction {

        private val descView by lazy { findViewById<TextView>(R.id.tv_desc) }
        private val certTypeLayout by lazy { findViewById<LinearLayout>(R.id.ll_cert_type) }
        private val certTypeView by lazy { findViewById<TextView>(R.id.tv_cert_type) }

        private val realNameEdit by lazy { findViewById<EditText>(R.id.et_real_name) }
        private val cardNumberEdit by lazy { findViewById<EditText>(R.id.et_card) }

        /** 当前事件监听 */
        private var callback: ActionListener? = null

        /**
         * Stays null until the type request succeeds. If the request fails, it stays null, and
         * tapping the type row does nothing.
         */
        private var certTypes: List<CertTypeApi.CertTypeBean>? = null
        /**
         * Holds the id of the selected type. If the user never picks one, the default 0 is sent
         * with the verification request.
         */
        private var certType = 0

        init {
            setContentLayoutRes(R.layout.real_auth_dialog)
            setOnClickListener(R.id.ll_cert_type,R.id.tv_ui_confirm, R.id.tv_ui_cancel)

            // The type list is fetched when the dialog is created, not when the builder is
            // constructed, and the request is bound to that dialog.
            addOnCreateListener(object :BaseDialog.OnCreateListener{
                override fun onCreate(dialog: BaseDialog?) {
                    EasyHttp.get(getDialog())
                        .api(CertTypeApi())
                        .request(object :OnHttpListener<HttpData<List<CertTypeApi.CertTypeBean>>>{
                            override fun onSucceed(data: HttpData<List<CertTypeApi.CertTypeBean>>) {
                                certTypes = data.data
                            }

                            override fun onFail(e: Exception?) {
                                toast(e?.message)
                            }
                        })
                }
            })
        }

        /**
         * Returns the builder so calls can be chained.
         */
        fun setCallback(callback: ActionListener?): Builder {
            this.callback = callback
            return this
        }

        /**
         * Resolves the string resource and then goes through setDesc, so both setters update the
         * same view.
         */
        fun setDescRes(@StringRes id: Int): Builder {
            return setDesc(getString(id))
        }

        fun setDesc(text: CharSequence?): Builder {
            descView?.text = text
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.ll_cert_type->{
                    // Returns early if the types have not loaded yet or the server sent none, so
                    // no empty popup appears.
                    if (certTypes.isNullOrEmpty()) return

                    ListPopup.Builder(context)
                        .setList(certTypes as MutableList<Any>)
                        .setOnSelectListener(object :ListPopup.OnSelectListener<CertTypeApi.CertTypeBean>{
                            override fun onSelected(
                                popup: PopupHolder?,
                                position: Int,
                                data: CertTypeApi.CertTypeBean
                            ) {
                                // The position indexes certTypes, the same list given to the
                                // popup. The stored id is what confirm sends, and the row label
                                // uses the bean's toString.
                                certType = certTypes?.get(position)?.id!!
                                certTypeView?.text = certTypes?.get(position).toString()
                            }
                        })
                        .setMargin(resources.getDimension(R.dimen.dp_m_20).toInt())
                        .setAnchorView(certTypeLayout)
                        .show()
                }
                R.id.tv_ui_confirm -> {
                    // Both values are trimmed, so input made only of spaces counts as empty and is
                    // rejected below.
                    val name = realNameEdit?.text.toString().trim()
                    val number = cardNumberEdit?.text.toString().trim()
                    if (TextUtils.isEmpty(name)){
                        toast("请输入真实姓名")
                        return
                    }
                    if (TextUtils.isEmpty(number)){
                        toast("请输入证件号码")
                        return
                    }

                    // The request is bound to the dialog and carries the name, the number and the
                    // current certType.
                    EasyHttp.post(getDialog())
                        .api(FaceVerifyUrlApi(name,number,certType))
                        .request(object :OnHttpListener<HttpData<FaceVerifyUrlApi.FaceVerifyBean>>{
                            override fun onSucceed(data: HttpData<FaceVerifyUrlApi.FaceVerifyBean>) {
                                // The URL is opened only when it is neither null nor empty.
                                // Otherwise an error toast is shown.
                                if (!TextUtils.isEmpty(data.data?.url)){
                                    val intent = Intent()

                                    intent.action = Intent.ACTION_VIEW
                                    intent.data = Uri.parse(data.data?.url)/*认证意图*/
                                    context.startActivity(intent)
                                }else{
                                    toast("认证错误")
                                }
                            }

                            override fun onFail(e: Exception?) {
                                toast(e?.message)
                            }
                        })

                    // This runs right after the request starts, before any reply, so the listener
                    // cannot tell whether verification succeeded. The dialog is not dismissed
                    // here.
                    callback?.onConfirm(getDialog())
                }
                R.id.tv_ui_cancel -> {
                    // The dialog is dismissed only if it is cancelable, but onCancel is called in
                    // either case.
                    dismissIfCancelable()
                    callback?.onCancel(getDialog())
                }
            }
        }
    }
}
