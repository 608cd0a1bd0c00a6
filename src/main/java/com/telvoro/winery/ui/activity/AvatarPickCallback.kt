/*
 * Receives the images chosen in the picker and hands them to UploadHelper, whose outcome goes to
 * PickedUrlsCallback; cancelling the picker does nothing.
 */
package com.telvoro.winery.ui.activity

import app.apisign.UploadHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 回调处理
 */
class AvatarPickCallback(private val activity: PerfectInfoActivity) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>) { // 上传图片
        UploadHelper.INSTANCE.uploadMediaList(activity.getActivity(), result, PickedUrlsCallback(activity))
    }

    override fun onCancel() {}
}
