// Orders camera sizes from the smallest area up, so that among sizes of equal fit the last (largest) is kept.
@file:Suppress("DEPRECATION")

package com.baidu.liantian.camera

import android.hardware.Camera

class PreviewSizeComparator : Comparator<Camera.Size> {
    override fun compare(a: Camera.Size, b: Camera.Size): Int = (a.width * a.height).compareTo(b.width * b.height)
}
