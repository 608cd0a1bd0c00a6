// Produces one device value on request (see DeviceInfoCollector).
package com.baidu.liantian.callback

interface ValueCallback<T> {
    fun call(receiver: Any?, vararg args: Any?): T
}
