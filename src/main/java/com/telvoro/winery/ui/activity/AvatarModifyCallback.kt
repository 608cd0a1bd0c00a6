package com.telvoro.winery.ui.activity

import android.app.Activity
import app.common.core.image.loader.ImageLoader
import ad.interstitial.MemberManager
import com.telvoro.winery.http.model.HttpData
import e.e.a.r.h_2
import e.e.a.r.r.d.l_2
import e.e.a.r.r.d.n
import e.k.c.q.a

class AvatarModifyCallback(
        private val src: String?,
        private val activity: PerfectInfoActivity
) : a<HttpData<Any>>(activity) {
    /**
     * The local member copy is updated before refresh() so it already shows the new avatar.
     */
    override fun I(data: HttpData<Any>) {
        MemberManager.get().memberBean?.run {
            avatar = src
        }
        ImageLoader.with(activity)
                .r(activity.headUrl)
                .J0(h_2(l_2(), n()))
                .k1(activity.ivUserHead!!)
        MemberManager.get().refresh()
        activity.setResult(Activity.RESULT_OK)
    }
}
