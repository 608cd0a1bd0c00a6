/*
 * Keeps the latest location result and hands it to waiting listeners. init stores the function
 * that starts locating; startLocation queues a listener once and calls that function, and the
 * result returns through setLocation, which notifies and then drops every queued listener. Before
 * init, or after release, startLocation only queues the listener.
 */
package com.telvoro.winery.manager

import com.amap.api.location.AMapLocation

/**
 *  定位管理：保存最近一次定位结果；需要时通过 init 传入的方法重新定位
 */
class MapManager private constructor() {

    /** 发起定位的方法（由首页传入，定位结果经 setLocation 回到这里） */
    private var locator: (() -> Unit)? = null

    private val listeners = mutableListOf<OnChangedListener>()

    /** 最近一次定位结果，还没有时为 null */
    var location: AMapLocation? = null
        private set

    val city: String?
        get() = location?.city

    val district: String?
        get() = location?.district

    /**
     * Reads 0.0 while there is no result; check location for null to tell that apart from a real
     * zero coordinate.
     */
    val latitude: Double
        get() = location?.latitude ?: 0.0

    val longitude: Double
        get() = location?.longitude ?: 0.0

    /**
     * 开始定位，结果回调给 listener（可为 null）
     */
    fun startLocation(listener: OnChangedListener?) {
        if (listener != null && listener !in listeners) {
            listeners.add(listener)
        }
        locator?.invoke()
    }

    /**
     * 收到定位结果
     */
    fun setLocation(location: AMapLocation) {
        this.location = location
        // Snapshot then clear makes every listener one-shot: a listener that calls startLocation
        // from its callback lands in the fresh list and waits for the next result.
        val changed = listeners.toList()
        listeners.clear()
        for (listener in changed) {
            listener.onLocationChanged(location)
        }
    }

    /**
     * 释放：不再定位，也不再回调
     */
    fun release() {
        locator = null
        listeners.clear()
    }

    interface OnChangedListener {
        fun onLocationChanged(location: AMapLocation?)
    }

    companion object {

        private val manager: MapManager by lazy { MapManager() }

        /**
         * 设置发起定位的方法
         */
        @JvmStatic
        fun init(block: () -> Unit): MapManager {
            manager.locator = block
            return manager
        }

        @JvmStatic
        fun getInstanceHolder(): MapManager = manager
    }
}
