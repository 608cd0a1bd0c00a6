/*
 * Takes the first uploaded URL as the new avatar, stores it on the activity and sends it to the
 * server; upload errors are shown as a toast.
 */
package com.telvoro.winery.ui.activity

import app.apisign.UploadHelper

/**
 * 回调处理
 */
class PickedUrlsCallback(private val activity: PerfectInfoActivity) : UploadHelper.UploadCallback() {
    override fun onSuccess(urls: List<String>) {
        activity.headUrl = urls[0]
        activity.modifyAvatarApi(activity.headUrl)
    }

    override fun onError(error: String?) {
        activity.toast(error)
    }

}
