/*
 * Replaces the evaluation screen's image adapter list with the picked media. A null result or a
 * cancel leaves the current list unchanged.
 */
package com.telvoro.winery.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

class MediaResultListener(private val activity: EvaluatePushActivity) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
        result?.let {
            EvaluatePushActivity.getImageAdapter(activity)?.setList(it)
        }
    }

    override fun onCancel() {
    }
}
