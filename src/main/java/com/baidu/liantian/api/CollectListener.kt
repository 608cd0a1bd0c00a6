// Receives each status of a face capture, with the images collected so far and the finished action count.
package com.baidu.liantian.api

import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo

interface CollectListener {
    fun onCollectCompletion(
        status: FaceStatusNewEnum?,
        message: String?,
        cropImages: HashMap<String, ImageInfo>?,
        srcImages: HashMap<String, ImageInfo>?,
        actionCount: Int
    )
}
