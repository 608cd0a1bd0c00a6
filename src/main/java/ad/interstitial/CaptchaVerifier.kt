// Stand-in for the GeeTest human check before an SMS code is sent (no GeeTest service exists here):
// the check passes at once with fresh challenge / seccode / validate values.
package ad.interstitial

import com.telvoro.winery.app.AppActivity
import java.util.UUID

/**
 *  发送短信验证码前的人机验证（极验）
 *
 *  极验的服务在这里不存在：验证当场通过，交给回调一组新的 challenge / seccode / validate，
 *  调用方再带着它们请求发送验证码
 */
class CaptchaVerifier private constructor() {

    /** 正在验证的回调，页面销毁时释放 */
    private var callback: VerifyCallback? = null

    /**
     * 开始验证
     *
     * @param codeKey       验证码的用途（member_register、member_upd_password…）
     */
    fun startVerify(activity: AppActivity, codeKey: String?, callback: VerifyCallback) {
        this.callback = callback
        if (activity.isFinishing || activity.isDestroyed) {
            callback.onError("页面已关闭")
            return
        }
        callback.onProgress(100)
        val challenge = UUID.randomUUID().toString().replace("-", "")
        val validate = UUID.randomUUID().toString().replace("-", "")
        // 验证结束就不再持有回调
        this.callback = null
        callback.onVerified(challenge, validate, validate)
    }

    /**
     * 释放验证（页面销毁时调用）
     */
    fun release() {
        callback = null
    }

    interface VerifyCallback {

        /** 验证通过 */
        fun onVerified(challenge: String?, seccode: String?, validate: String?)

        /** 验证进度 */
        fun onProgress(progress: Int)

        /** 验证失败 */
        fun onError(error: String?)
    }

    companion object {

        private val sender: CaptchaVerifier by lazy { CaptchaVerifier() }

        @JvmStatic
        fun getInstance(): CaptchaVerifier = sender
    }
}
