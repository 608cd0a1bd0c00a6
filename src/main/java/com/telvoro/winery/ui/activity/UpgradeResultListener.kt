/*
 * Receives the upgrade screen's result. Only on RESULT_OK does it reload the activity's data and
 * pass RESULT_OK on to the caller. Any other result code, such as a cancelled return, is ignored.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Intent
import com.telvoro.base.BaseActivity

class UpgradeResultListener : BaseActivity.OnActivityCallback {

    private val activity: ZillionaireActivity?

    constructor(activity: ZillionaireActivity?) {
        this.activity = activity
    }

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            activity!!.initData()
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
