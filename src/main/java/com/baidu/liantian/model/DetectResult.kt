// The faces found in one frame and the status of the first one.
package com.baidu.liantian.model

import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.FaceExtInfo

class DetectResult {
    @JvmField var faceExtInfos: Array<FaceExtInfo?>? = null
    @JvmField var status: FaceStatusNewEnum? = null
}
