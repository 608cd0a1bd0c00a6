package com.telvoro.winery.ui.activity

import app.apisign.UploadHelper
import com.luck.picture.lib.entity.LocalMedia
import e.l.a.a.j.c0

/**
 * 回调处理
 */
class AvatarPickCallback(private val activity: PerfectInfoActivity) : c0<LocalMedia> {
    /**
     * Every selected item is uploaded; the URLs come back in PickedUrlsCallback.
     */
    override fun a(result: ArrayList<LocalMedia>) { // 上传图片
        UploadHelper.uploadMediaList(activity.appActivity, result, PickedUrlsCallback(activity))
    }

    /**
     * Cancelling leaves headUrl and the shown avatar unchanged.
     */
    override fun onCancel() {}
}
