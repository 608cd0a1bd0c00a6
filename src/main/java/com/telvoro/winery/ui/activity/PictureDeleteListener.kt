package com.telvoro.winery.ui.activity

import android.content.Context
import com.luck.picture.lib.entity.LocalMedia
import e.l.a.a.j.g_2

class PictureDeleteListener(private val activity: EvaluatePushActivity) : g_2 {

    override fun a(context: Context?, media: LocalMedia?): Boolean {
        return false
    }

    /**
     * Remove first, then notify at the same position, so the adapter's count matches what the list
     * view expects.
     */
    override fun b(position: Int) {
        EvaluatePushActivity.getImageAdapter(activity)?.remove(position)
        EvaluatePushActivity.getImageAdapter(activity)?.notifyItemRemoved(position)
    }

}
