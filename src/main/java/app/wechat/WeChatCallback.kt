package app.wechat

/**
 *  微信登录、分享、支付的回调（都有空的默认实现，按需覆写）
 */
interface WeChatCallback {

    /** 请求已发给微信 */
    fun onStart() {}

    /** 登录授权成功，拿到授权码 */
    fun onCode(code: String?) {}

    /** 支付成功 */
    fun onResult(result: String?) {}

    /** 分享成功 */
    fun onSuccess(result: String?) {}

    /** 用户取消了分享或支付 */
    fun onCancel() {}

    /** 出错（登录时用户取消为 -2） */
    fun onError(code: Int, msg: String?) {}

    /** 附加信息 */
    fun onExtras(extras: String?, date: String?, price: String?, productInfo: String?, orderId: String?) {}
}
