/*
 * Handles the media upload result for an evaluation. On error it toasts and shows the submit
 * button's error state; on success it separates the first video URL from the image URLs and
 * publishes the evaluation.
 */
package com.telvoro.winery.ui.activity

import app.apisign.UploadHelper

class UploadCallback(private val activity: EvaluatePushActivity) : UploadHelper.UploadCallback() {

    override fun onError(msg: String?) {
        activity.toast(msg)
        EvaluatePushActivity.getSubmitButton(activity)?.showError(3000)
    }

    override fun onSuccess(urls: List<String>) {
        // The upload's own list is cast and then mutated, so urls must be an ArrayList.
        val list = urls as ArrayList<String>
        var videoCover: String? = null
        var videoPath: String? = null
        val mediaList = EvaluatePushActivity.getImageAdapter(activity)!!.getData()
        // 找出第一个视频，把它的地址从图片地址中分离出来
        for (index in 0 until mediaList.size) {
            // urls must follow the adapter's media order. For example, media [image, video, image]
            // takes the video from index 1 and leaves two image URLs.
            if ("video/mp4" == mediaList[index].mimeType) {
                // 移除视频文件
                videoPath = urls[index]
                videoCover = "$videoPath?x-oss-process=video/snapshot,t_1,w_400,ar_auto"
                list.removeAt(index)
                break
            }
        }
        EvaluatePushActivity.publishEvaluate(activity, list, videoPath, videoCover)
    }
}
