// Orders camera sizes from the largest area down, so that among sizes of equal fit the first (largest) is kept.
@file:Suppress("DEPRECATION")

package com.baidu.liantian.camera

import android.hardware.Camera

class VideoSizeComparator : Comparator<Camera.Size> {
    override fun compare(a: Camera.Size, b: Camera.Size): Int = (b.width * b.height).compareTo(a.width * a.height)
}
