package com.telvoro.winery.wxapi

/**
 *  微信支付的结果页：与 WXEntryActivity 一样，把结果交给 WeChatManager 后关闭（微信按这个类名回调支付结果）
 */
class WXPayEntryActivity : WXEntryActivity()
