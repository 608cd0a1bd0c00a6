/*
 * Handles a successful avatar-save request for PerfectInfoActivity. It copies the saved URL onto
 * the cached member and redraws the head image as a circle. It then re-runs the confirm check,
 * refreshes the member and marks the activity result as OK.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import com.telvoro.winery.http.glide.GlideApp
import ad.interstitial.MemberManager
import com.telvoro.winery.http.model.HttpData
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.listener.HttpCallback

class AvatarModifyCallback(
        private val src: String?,
        private val activity: PerfectInfoActivity
) : HttpCallback<HttpData<Any>>(activity) {
    override fun onSucceed(data: HttpData<Any>) {
        MemberManager.getInstance().getMember()?.run {
            avatar = src
        }
        // Loads activity.headUrl rather than src; PickedUrlsCallback sets both to the same
        // uploaded URL before this request, so on this path they match.
        GlideApp.with(activity)
                .load(activity.headUrl)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(activity.ivUserHead!!)
        activity.checkConfirm()
        MemberManager.getInstance().refresh()
        activity.setResult(Activity.RESULT_OK)
    }
}
