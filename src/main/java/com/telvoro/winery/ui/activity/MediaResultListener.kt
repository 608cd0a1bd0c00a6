package com.telvoro.winery.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import e.l.a.a.j.c0

class MediaResultListener(private val activity: EvaluatePushActivity) : c0<LocalMedia> {

    override fun a(result: java.util.ArrayList<LocalMedia>?) {
        // A null result leaves the list unchanged; otherwise the picked set replaces it.
        result?.let {
            EvaluatePushActivity.getImageAdapter(activity)?.setList(it)
        }
    }

    override fun onCancel() {
    }
}
