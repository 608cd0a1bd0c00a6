/*
 * After the nickname PUT succeeds, updates the cached member's nickname, refreshes the member and
 * sets RESULT_OK. It then opens HomeActivity and asks ActivityManager to finish all activities,
 * passing HomeActivity's class.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import com.telvoro.winery.manager.ActivityManager
import ad.interstitial.MemberManager
import com.telvoro.winery.http.model.HttpData
import com.hjq.http.listener.HttpCallback

class NameModifyCallback(
        private val name: String?,
        private val activity: PerfectInfoActivity
) : HttpCallback<HttpData<Any>>(activity) {
    override fun onSucceed(data: HttpData<Any>) {
        MemberManager.getInstance().getMember()?.run {
            nickname = name
        }
        MemberManager.getInstance().refresh()
        activity.setResult(Activity.RESULT_OK)
        HomeActivity.startWithFragment(activity)
        ActivityManager.getInstance().finishAllActivities(HomeActivity::class.java)
    }

}
