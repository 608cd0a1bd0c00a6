// Receives the faces found in every frame (none: an empty array or null).
package com.baidu.liantian.listener

import com.baidu.idl.main.facesdk.FaceInfo

interface FaceInfoListener {
    fun onFaceInfo(faces: Array<FaceInfo>?)
}
