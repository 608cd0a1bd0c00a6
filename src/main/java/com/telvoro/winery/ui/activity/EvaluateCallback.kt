/*
 * Handles the evaluation submit response. On success it marks the submit button done, sets
 * RESULT_OK and finishes after 500 ms; on failure it shows the button's error state.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import com.telvoro.winery.http.model.HttpData
import com.hjq.http.listener.HttpCallback
import okhttp3.Call

class EvaluateCallback(private val activity: EvaluatePushActivity) : HttpCallback<HttpData<Any>>(activity) {

    /**
     * These empty overrides skip the base class's start and end handling.
     */
    override fun onEnd(call: Call) {
    }

    override fun onSucceed(data: HttpData<Any>) {
        activity.toast("评价成功")
        EvaluatePushActivity.getSubmitButton(activity)?.showSucceed()
        activity.setResult(Activity.RESULT_OK)
        activity.postDelayed({
            activity.finish()
        }, 500)
    }

    override fun onFail(e: Exception?) {
        super.onFail(e)
        EvaluatePushActivity.getSubmitButton(activity)?.showError(3000)
    }

    override fun onStart(call: Call) {
    }
}
