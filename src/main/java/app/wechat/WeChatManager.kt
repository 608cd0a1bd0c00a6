/*
 * Sends login, payment and web-page share requests to the WeChat app and routes the answer back.
 * send stores the caller's callback in a single static slot before sending. onResp hands a result
 * to that callback once and then clears the slot. Only one request can wait at a time, so starting
 * another replaces the earlier callback.
 */
package app.wechat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.telvoro.winery.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *  微信登录、分享、支付：请求发给微信，结果经 WXEntryActivity / WXPayEntryActivity 回到等待中的回调
 */
class WeChatManager(private val context: Context) {

    /**
     * Each manager creates its own API object from the application context.
     */
    private val api: IWXAPI = createApi(context)

    /**
     * 微信登录，授权码回调 onCode
     */
    fun login(callback: WeChatCallback) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state carries the current time, so each login request differs from the last.
        req.state = "login" + System.currentTimeMillis()
        send(req, callback)
    }

    /**
     * 微信支付，成功回调 onResult
     */
    fun pay(appId: String?, partnerId: String?, prepayId: String?, packageValue: String?, nonceStr: String?,
            timeStamp: String?, sign: String?, callback: WeChatCallback) {
        val req = PayReq()
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        send(req, callback)
    }

    /**
     * 分享网页到微信好友（timeline 为 true 时分享到朋友圈），成功回调 onSuccess
     */
    fun share(url: String?, title: String?, desc: String?, thumb: Bitmap?, timeline: Boolean, callback: WeChatCallback?) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val message = WXMediaMessage(webpage)
        message.title = title
        message.description = desc
        // Without a bitmap, the message is sent with no thumbnail.
        if (thumb != null) {
            // 微信限制缩略图大小
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true))
        }
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        // True shares to Moments (the timeline); false shares to a single chat.
        req.scene = if (timeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        send(req, callback)
    }

    private fun send(req: BaseReq, callback: WeChatCallback?) {
        // Fails early with ERR_UNSUPPORT, before any callback is stored.
        if (!api.isWXAppInstalled) {
            callback?.onError(BaseResp.ErrCode.ERR_UNSUPPORT, context.getString(R.string.wechat_not_installed))
            return
        }
        // Stored before sendReq, because the answer can reach the caller only through this slot.
        pendingCallback = callback
        if (!api.sendReq(req)) {
            // When sendReq returns false, no answer will come back, so the slot is cleared and the
            // error is reported at once.
            pendingCallback = null
            callback?.onError(BaseResp.ErrCode.ERR_SENT_FAILED, context.getString(R.string.wechat_send_failed))
            return
        }
        // onStart fires only after WeChat accepts the request; the result arrives later through
        // onResp.
        callback?.onStart()
    }

    companion object {

        /** 微信开放平台的应用 id */
        const val APP_ID = "wx0000000000000000"

        /** 分享缩略图边长（像素） */
        private const val THUMB_SIZE = 150

        /** 等待微信结果的回调 */
        private var pendingCallback: WeChatCallback? = null

        /**
         * Uses the application context when there is one, so the API object does not hold on to an
         * activity.
         */
        private fun createApi(context: Context): IWXAPI =
            WXAPIFactory.createWXAPI(context.applicationContext ?: context, APP_ID, false)

        /**
         * 向微信注册本应用（应用启动时调用）
         */
        @JvmStatic
        fun register(context: Context) {
            createApi(context).registerApp(APP_ID)
        }

        /**
         * 由微信回调的页面调用：解析微信带回的结果
         */
        @JvmStatic
        fun handleIntent(activity: Activity, intent: Intent?, handler: IWXAPIEventHandler) {
            // A fresh API object parses the intent and passes the request or response it contains
            // to the given handler.
            createApi(activity).handleIntent(intent, handler)
        }

        /**
         * 把微信的结果交给等待中的回调
         */
        @JvmStatic
        fun onResp(context: Context, resp: BaseResp) {
            // With no waiting callback the response is dropped; because the slot is cleared before
            // dispatch, a duplicate response is ignored.
            val callback = pendingCallback ?: return
            pendingCallback = null
            when (resp.errCode) {
                // A successful login passes the auth code to onCode, a payment passes its prepay
                // id to onResult, and anything else, such as a share, passes openId to onSuccess.
                BaseResp.ErrCode.ERR_OK -> when (resp) {
                    is SendAuth.Resp -> callback.onCode(resp.code)
                    is PayResp -> callback.onResult(resp.prepayId)
                    else -> callback.onSuccess(resp.openId)
                }
                // A cancelled login goes to onError with the cancel code, while a cancelled share
                // or payment calls onCancel.
                BaseResp.ErrCode.ERR_USER_CANCEL -> if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    callback.onError(resp.errCode, context.getString(R.string.wechat_cancel))
                } else {
                    callback.onCancel()
                }
                else -> callback.onError(resp.errCode, resp.errStr ?: context.getString(R.string.wechat_failed))
            }
        }
    }
}
