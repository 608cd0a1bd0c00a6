/*
 * Screen for moving a red packet balance out to a 0x-prefixed, 42-character address, with a live
 * preview of the amount expected to arrive. initData loads the transfer terms from the server,
 * fills the labels and overwrites the default ratios that the amount watcher uses for its preview.
 * The commit button checks both fields, then opens a pay-password dialog; TransferPayListener
 * sends the transfer, and TransferCallback either returns the amount to the caller and closes the
 * screen, or re-enables the button. The title bar's right button scans a QR code to fill the
 * address.
 */
package com.telvoro.winery.ui.activity

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.Permissions
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.RedPacketTransferApi
import com.telvoro.winery.http.api.RedPacketTransferIndexApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.redpacket.TransferIndex
import com.telvoro.winery.ui.dialog.PayPasswordDialog
import app.apisign.ClipboardUtils
import app.apisign.NumberParser
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.uuzuche.lib_zxing.activity.ZXingLibrary
import java.math.BigDecimal

class RedPacketTransferOutActivity :AppActivity() {

    /**
     * Views are looked up lazily on first access and are nullable, so every use goes through ?.
     */
    private val commitView : Button? by lazy { findViewById(R.id.btn_commit) }
    private val addressView : EditText? by lazy { findViewById(R.id.et_address) }
    private val numberView : EditText? by lazy { findViewById(R.id.et_number) }
    private val balanceView : TextView? by lazy { findViewById(R.id.tv_balance) }
    private val chargeRatioView : TextView? by lazy { findViewById(R.id.tv_charge_ratio) }
    private val transferRatioView : TextView? by lazy { findViewById(R.id.tv_transfer_ratio) }
    private val msgView : TextView? by lazy { findViewById(R.id.tv_msg) }
    private val ruleView : TextView? by lazy { findViewById(R.id.tv_rule) }

    /**
     * Percentage fee charged on the part of an amount above freeTransfer. This default and the
     * other defaults below stay in use until the index request succeeds.
     */
    private var chargeRatio = 30f
    private var transferIndex : TransferIndex? = null
    private var freeTransfer = 0f
    /**
     * Divisor that turns the entered amount into the value expected to arrive.
     */
    private var exchangeRatio = 1.32f

    companion object  {
        //接收结果
        const val EXTRA_NUMBER = "NUMBER"
    }

    override fun getLayoutId(): Int {
        return R.layout.red_packet_transfer_out_activity
    }

    /**
     * The text labels take the raw strings from the server. The numeric fields are parsed
     * separately so the amount preview can use them.
     */
    override fun initData() {
        EasyHttp.get(this)
            .api(RedPacketTransferIndexApi())
            .request(object :HttpCallback<HttpData<TransferIndex>>(this){
                override fun onSucceed(data: HttpData<TransferIndex>) {
                    transferIndex = data.data
                    ruleView?.text = transferIndex?.rule

                    balanceView?.text = "余额" + transferIndex?.balance
                    chargeRatioView?.text = transferIndex?.chargeRatio + "%"
                    transferRatioView?.text = transferIndex?.transferRatio + "%"
                    numberView?.hint = "可免费结转" + transferIndex?.freeTransfer
                    chargeRatio = NumberParser.parseFloat(transferIndex?.chargeRatio)
                    freeTransfer = NumberParser.parseFloat(transferIndex?.freeTransfer)
                    exchangeRatio = NumberParser.parseFloat(transferIndex?.exchangeRatio)
                }
            })
    }

    override fun initView() {
        setOnClickListener(R.id.btn_paste, R.id.btn_all, R.id.btn_commit)

        addressView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Colours the address text to flag a bad prefix while typing. With one character,
                // it checks that the character is '0'; with two or more, only the second character
                // is checked against 'x'. An empty field resets the colour without a toast.
                if (s.length <= 0) {
                    addressView?.setTextColor(ContextCompat.getColor(this@RedPacketTransferOutActivity, R.color.black333))
                } else if (s.length > 1) {
                    //进行验证输入
                    if (s[1] == 'x') {
                        addressView?.setTextColor(ContextCompat.getColor(this@RedPacketTransferOutActivity, R.color.black333))
                    } else {
                        toast(getString(R.string.red_packet_out_address) + "必须是0x开头的")
                        addressView?.setTextColor(ContextCompat.getColor(this@RedPacketTransferOutActivity, R.color.red))
                    }
                } else if (s[0] == '0') {
                    addressView?.setTextColor(ContextCompat.getColor(this@RedPacketTransferOutActivity, R.color.black333))
                } else {
                    toast(getString(R.string.red_packet_out_address) + "必须是0x开头的")
                    addressView?.setTextColor(ContextCompat.getColor(this@RedPacketTransferOutActivity, R.color.red))
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })

        numberView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Preview of the amount to arrive. For example, with freeTransfer 100, chargeRatio
                // 30 and exchangeRatio 1.32, input 50 is fully free and gives 50/1.32 = 37.87
                // (rounded down). Input 200 gives ((200-100)*0.7 + 100)/1.32 = 170/1.32 = 128.78.
                if (!TextUtils.isEmpty(s.toString())) {
                    val num = NumberParser.parseFloat(s.toString())

                    val free = num.coerceAtMost(freeTransfer)

                    if(num - free <= 0f) { //免费的
                        // Each float is built into a BigDecimal from its string form, so the
                        // division works on the printed decimal value rather than the float's
                        // binary expansion.
                        val total = BigDecimal(num.toString())
                            .divide(BigDecimal(exchangeRatio.toString()), 2, BigDecimal.ROUND_DOWN)
                        msgView?.text = "已免费结转$free\n按价值综合换算后预计到账:$total"
                    } else { //免费的不够，需要收一部分手续费了
                        // Only the part above freeTransfer is reduced by the fee. In this branch
                        // num exceeds freeTransfer, so free equals freeTransfer.
                        val ratio = BigDecimal((1f - chargeRatio / 100f) .toString())
                        val total = BigDecimal((num - freeTransfer).toString())
                            .multiply(ratio)
                            .add(BigDecimal(freeTransfer.toString()))
                            .divide(BigDecimal(exchangeRatio.toString()),2, BigDecimal.ROUND_DOWN)

                        msgView?.text = "已免费结转$free\n按价值综合换算后预计到账:$total"
                    }
                }else {
                    // A cleared amount field clears the preview.
                    msgView?.text = ""
                }
            }

            override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_paste -> {
                addressView?.setText(ClipboardUtils.getText(this))
                // Posted so that the caret moves to the end after the new text has been applied.
                addressView?.post { addressView?.setSelection(addressView?.length()!!) }
                addressView?.requestFocus()
            }
            R.id.btn_all -> {
                // Fills in the full balance string from the last index response. If that response
                // has not arrived, nothing usable is filled in.
                numberView?.setText(transferIndex?.balance)
                numberView?.post { numberView?.setSelection(numberView?.length()!!) }
                numberView?.requestFocus()
            }
            R.id.btn_commit -> {
                // Checks run in order: address not empty, exactly 42 characters, starts with "0x",
                // then amount not empty. The length check comes first, so address[1] is always in
                // range by then.
                val number = numberView?.text.toString().trim()
                val address = addressView?.text.toString().trim()
                if (TextUtils.isEmpty(address)) {
                    toast(getString(R.string.red_packet_out_address) + "不能为空")
                    return
                }

                if (address.length != 42) {
                    toast(getString(R.string.red_packet_out_address) + "是42位字符的！")
                    addressView?.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim)
                    )
                    return
                }

                if (address[0] == '0' && address[1] == 'x') {
                } else {
                    toast(getString(R.string.red_packet_out_address) + "必须是0x开头的")
                    addressView?.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim)
                    )
                    return
                }

                if (TextUtils.isEmpty(number)) {
                    toast(getString(R.string.red_packet_out_number) + "不能为空")
                    numberView?.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim)
                    )
                    return
                }

                // The button is disabled so the transfer cannot be submitted twice. Only the
                // dialog's cancel or a failed request re-enables it; success finishes the
                // activity.
                commitView?.isEnabled = false
                PayPasswordDialog.Builder(this)
                    .setTitle(getString(R.string.pay_title))
                    .setSubTitle("红包转结")
                    .setMoney(number)
                    .setListener(TransferPayListener(this@RedPacketTransferOutActivity, address, number))
                    .show()
            }
        }
    }

    /**
     * Needs the camera permission. A scan is accepted only if the decoded text is 42 characters
     * long and starts with "0x"; the focus then moves to the amount field.
     */
    @Permissions(Manifest.permission.CAMERA)
    @SingleClick
    override fun onRightClick(titleBar: TitleBar?) {
        ZXingLibrary.initDisplayOpinion(this)
        startActivityForResult(ScanActivity::class.java, object : BaseActivity.OnActivityCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (resultCode == RESULT_OK && data != null) {
                    // A result without extras is ignored with no message.
                    val result = data.extras ?: return //有返回值就获取
                    val resultType = result.getInt(CodeUtils.RESULT_TYPE)
                    if (resultType == CodeUtils.RESULT_SUCCESS){
                        val stringResult = result.getString(CodeUtils.RESULT_STRING)
                        if(!TextUtils.isEmpty(stringResult)) {
                            if (stringResult != null && stringResult.length == 42) {
                                val headResult = stringResult.substring(0, 2)
                                when (headResult) {
                                    "0x" -> {
                                        addressView?.setText(stringResult)
                                        numberView?.requestFocus()
                                        return
                                    }
                                }
                            }
                        }
                        // Reached when a successful scan's text is empty, has the wrong length or
                        // lacks the "0x" prefix.
                        toast("非法地址！")
                    } else if (result.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                        toast("解析二维码失败")
                    }
                }
            }
        })
    }


    /**
     * Nested inside the activity, so it can reach the private commitView. It carries the already
     * checked address and amount into the dialog callbacks.
     */
    class TransferPayListener(private val activity: RedPacketTransferOutActivity, private val address: String,
        private val amount: String
    ) : PayPasswordDialog.Listener {

        override fun onCancel(dialog: BaseDialog?) {
            activity.commitView?.isEnabled = true
        }

        /**
         * The password typed into the dialog is sent together with the address and amount in one
         * POST request.
         */
        override fun onInput(dialog: BaseDialog?, password: String) {
                EasyHttp.post(activity)
                    .api(RedPacketTransferApi()
                        .setPayAddress(address)
                        .setNumber(amount)
                        .setPayPassword(password)
                    )
                    .request(TransferCallback(activity, amount))
            }

        class TransferCallback(private val activity : RedPacketTransferOutActivity ,
            private val amount: String) : HttpCallback<HttpData<Any>>(activity) {

            override fun onSucceed(data: HttpData<Any>) {
                // The amount is stored under EXTRA_NUMBER on the activity's own launching intent,
                // and that intent is returned as the result.
                activity.setResult(RESULT_OK, activity.intent.putExtra(EXTRA_NUMBER, amount))
                    activity.toast("转出成功")
                activity.finish()
            }

            override fun onFail(e: Exception?) {
                // The base failure handling runs first, then the button is re-enabled so the user
                // can retry.
                super.onFail(e)
                activity.commitView?.isEnabled = true
            }
        }
    }


}
