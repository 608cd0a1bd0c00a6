/*
 * Receives WeChat SDK callbacks. Each launch or new intent is handed to WeChatManager with this
 * activity as the event handler, and the activity then finishes. Responses go to
 * WeChatManager.onResp. The class is open so the pay entry can reuse it.
 */
package com.telvoro.winery.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wechat.WeChatManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 *  微信登录、分享的结果页：把结果交给 WeChatManager 后关闭
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WeChatManager.handleIntent(this, intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stored so getIntent returns the newest intent.
        setIntent(intent)
        WeChatManager.handleIntent(this, intent, this)
        finish()
    }

    // 本应用不处理微信发来的请求
    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        WeChatManager.onResp(this, resp)
    }
}
