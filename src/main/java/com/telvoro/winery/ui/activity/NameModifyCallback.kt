package com.telvoro.winery.ui.activity

import android.app.Activity
import app.common.core.manager.AppManager
import ad.interstitial.MemberManager
import com.telvoro.winery.http.model.HttpData
import e.k.c.q.a

class NameModifyCallback(
        private val name: String?,
        private val activity: PerfectInfoActivity
) : a<HttpData<Any>>(activity) {
    /**
     * The cached nickname is changed before refresh() and before leaving this screen.
     */
    override fun I(data: HttpData<Any>) {
        MemberManager.get().memberBean?.run {
            nickname = name
        }
        MemberManager.get().refresh()
        // The result is set before navigating so the caller can see this screen succeeded.
        activity.setResult(Activity.RESULT_OK)
        HomeActivity.startWithFragment(activity)
        AppManager.get().finishActivity(HomeActivity::class.java)
    }

}
