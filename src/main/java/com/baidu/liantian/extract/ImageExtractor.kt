// Turns found faces into FaceExtInfo and frames into the base64 images a capture returns.
package com.baidu.liantian.extract

import android.graphics.Bitmap
import android.util.Base64
import com.baidu.idl.face.platform.FaceConfig
import com.baidu.idl.face.platform.model.FaceExtInfo
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.main.facesdk.FaceInfo
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance
import java.io.ByteArrayOutputStream

class ImageExtractor {
    /** Decides the image format (FaceConfig.getOutputImageType). */
    @JvmField var config: FaceConfig? = null

    /** One entry per face; with no face a single null entry. */
    fun toFaceExtInfos(faces: Array<FaceInfo>?): Array<FaceExtInfo?> {
        if (faces.isNullOrEmpty()) {
            return arrayOfNulls(1)
        }
        return Array(faces.size) { FaceExtInfo(faces[it]) }
    }

    /** The cropped face as one image; empty when it cannot be encoded. */
    fun getCropImages(info: FaceExtInfo?, crop: BDFaceImageInstance): ArrayList<ImageInfo> = encode(crop)

    /** The whole frame as one image; empty when it cannot be encoded. */
    fun getSrcImages(info: FaceExtInfo?, frame: BDFaceImageInstance): ArrayList<ImageInfo> = encode(frame)

    private fun encode(image: BDFaceImageInstance): ArrayList<ImageInfo> {
        val images = ArrayList<ImageInfo>()
        val bitmap = image.toBitmap() ?: return images
        val format = if (config?.outputImageType == 1) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val out = ByteArrayOutputStream()
        if (bitmap.compress(format, 90, out)) {
            images.add(ImageInfo(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)))
        }
        bitmap.recycle()
        return images
    }
}
