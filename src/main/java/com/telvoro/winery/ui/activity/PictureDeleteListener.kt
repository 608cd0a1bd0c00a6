/*
 * Mirrors deletions made in the picture preview onto the evaluation screen's image adapter.
 */
package com.telvoro.winery.ui.activity

import android.content.Context
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener

class PictureDeleteListener(private val activity: EvaluatePushActivity) : OnExternalPreviewEventListener {

    override fun onLongPressDownload(context: Context?, media: LocalMedia?): Boolean {
        return false
    }

    override fun onPreviewDelete(position: Int) {
        // The preview's position is used directly as the adapter index, so both lists must keep
        // the same order.
        EvaluatePushActivity.getImageAdapter(activity)?.remove(position)
        EvaluatePushActivity.getImageAdapter(activity)?.notifyItemRemoved(position)
    }

}
