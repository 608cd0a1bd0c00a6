// Receives com.baidu.action.Liantian.VIEW (the engine has new config) and reloads the liantian config.
package com.baidu.liantian

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.baidu.liantian.helper.LiantianHelper

class LiantianReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_VIEW == intent.action) {
            LiantianHelper.fetchRemoteConfig(context)
        }
    }

    companion object {
        const val ACTION_VIEW = "com.baidu.action.Liantian.VIEW"
    }
}
