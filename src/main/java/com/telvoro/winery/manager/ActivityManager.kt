/*
 * Tracks live activities through the application lifecycle callbacks and finishes them by exact
 * class. onActivityCreated adds an activity and onActivityDestroyed removes it, so the list holds
 * each activity between those two calls; the other callbacks do nothing. One lazily created
 * instance is shared through getInstance, and finishAllActivities with no classes finishes every
 * tracked activity.
 */
package com.telvoro.winery.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 *  Activity 栈管理：记录打开中的页面，可按类关闭
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = mutableListOf<Activity>()

    /**
     * 关闭指定类的页面
     */
    fun finishActivity(clazz: Class<out Activity>) {
        // Loops over a copy, so the list can change while activities are being finished; only an
        // exact class match counts, and a subclass of clazz is left open.
        for (activity in activities.toList()) {
            if (activity.javaClass == clazz) {
                activity.finish()
            }
        }
    }

    /**
     * 关闭全部页面，传入的类除外
     */
    fun finishAllActivities(vararg classArray: Class<out Activity>) {
        for (activity in activities.toList()) {
            if (activity.javaClass !in classArray) {
                activity.finish()
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {

        private val manager: ActivityManager by lazy { ActivityManager() }

        @JvmStatic
        fun getInstance(): ActivityManager = manager
    }
}
