/*
 * Handles a successful cancel response: it shows a toast, reloads the page through initData and
 * sets RESULT_OK. The non-null assertion on the activity throws if it was constructed with null.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.LoginBean
import com.hjq.http.listener.HttpCallback

class CancelRequestCallback(private val activity: ZillionaireActivity?) :
    HttpCallback<HttpData<LoginBean>>(activity) {

    override fun onSucceed(result: HttpData<LoginBean>) {
        activity!!.toast("操作成功")
        activity.initData()
        activity.setResult(Activity.RESULT_OK)
    }
}
