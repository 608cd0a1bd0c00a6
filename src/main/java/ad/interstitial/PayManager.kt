/*
 * Starts an Alipay or WeChat payment and reports the outcome to a PayCallback. A String order goes
 * to the Alipay SDK on a new thread, and its result map is posted as MSG_PAY_RESULT to a
 * PayHandler that turns it into a success or failure call. A PayRequest is passed field by field
 * to WeChatManager, whose result and error events go to the same callback.
 */
package ad.interstitial

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.wechat.WeChatCallback
import app.wechat.WeChatManager
import com.alipay.sdk.app.PayTask
import com.telvoro.winery.http.model.PayRequest
import com.telvoro.winery.http.model.PayResult
import timber.log.Timber

/**
 * 发起支付宝和微信支付
 *
 */
class PayManager {

    companion object {

        /**
         * One shared, lazily created instance. PayManager holds no state of its own, so separate
         * instances behave the same.
         */
        val instance by lazy {
            PayManager()
        }

        const val MSG_PAY_RESULT = 1

        const val WECHAT = "wechat"
        const val ALIPAY = "alipay"
        const val MONEY = "money"

        const val MSG_PAY_SECOND = 2

        /**
         * payV2 blocks until the Alipay flow ends, so this must run off the main thread. The
         * result map is sent to the handler as msg.obj.
         */
        private fun payWithAlipaySdk(activity: Activity?, orderInfo: String?, handler: Handler) {

            val alipay = PayTask(activity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = result
            handler.sendMessage(msg)
        }

    }

    /**
     * Each call starts a new thread. The handler's Looper decides which thread receives the
     * result.
     */
    fun payInThread(activity: Activity?, orderInfo: String?, handler: Handler) {
        val payRunnable = Runnable {
            payWithAlipaySdk(activity, orderInfo, handler)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * The route is chosen by the runtime type of orderInfo. For any other type, no payment starts
     * and the callback is never called.
     */
    fun pay(context: Activity, orderInfo: Any, callback: PayCallback?) {
        if (orderInfo is String) {
            payInThread(context, orderInfo, PayHandler(callback))
        }
        if (orderInfo is PayRequest) {
            val manager = WeChatManager(context)
            manager.pay(orderInfo.appid, orderInfo.partnerid, orderInfo.prepayid, orderInfo.packageX, orderInfo.noncestr, orderInfo.timestamp, orderInfo.sign, object : WeChatCallback {

                override fun onStart() {
                    super.onStart()
                }

                // Every WeChat result counts as success; the result string is not inspected.
                override fun onResult(result: String?) {
                    callback?.onSuccess("type", "ok")
                }

                // Cancellation is not forwarded, so the callback gets neither onSuccess nor
                // onFailure.
                override fun onCancel() {
                    super.onCancel()
                }

                override fun onError(errCode: Int, errMsg: String?) {
                    callback?.onFailure("$errCode", errMsg)
                }

                override fun onExtras(extras: String?, date: String?, price: String?, productInfo: String?, orderId: String?) {
                    super.onExtras(extras, date, price, productInfo, orderId)
                }
            })
        }
    }

    /**
     * 处理支付状态的回调
     */
    @SuppressLint("HandlerLeak")
    class PayHandler : Handler {

        var listener: PayCallback? = null
        /**
         * The no-argument Handler superclass constructor binds to the current thread's Looper, so
         * pay must be called on a thread that has one, such as the main thread.
         */
        constructor(listener: PayCallback?) {
            this.listener = listener
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // The unchecked cast relies on msg.obj being the map from payV2.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)

                    Timber.i(payResult.toString())
                    val resultStatus = payResult.resultStatus
                    // 状态码 9000 表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        listener?.onSuccess("type", "ok")
                    } else {
                        // Any status other than "9000", for example "6001", is passed through as
                        // errCode.
                        listener?.onFailure(resultStatus, payResult.message)
                    }
                }
            }
        }
    }

    interface PayCallback {
        fun onSuccess(key: String?, value: String?)

        fun onFailure(errCode: String?, errMsg: String?)
    }
}
