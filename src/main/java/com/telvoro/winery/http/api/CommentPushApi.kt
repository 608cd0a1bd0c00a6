/*
 * Request that posts a review for id with text, image addresses and an optional video and cover.
 * Fields left unset stay null.
 */
package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 *  发表评价：评价内容、图片地址，可带一个视频和它的封面
 */
class CommentPushApi : IRequestApi {

    override fun getApi(): String = "ssg_api/v1/goods/comment_push"

    var id: String? = null
    var content: String? = null
    var images: List<String>? = null
    var video: String? = null
    var video_cover: String? = null
}
