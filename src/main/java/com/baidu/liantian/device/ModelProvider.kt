// Gives the device model, e.g. "Lenovo K900".
package com.baidu.liantian.device

import android.os.Build
import com.baidu.liantian.callback.ValueCallback

class ModelProvider(private val collector: DeviceInfoCollector) : ValueCallback<String> {
    override fun call(receiver: Any?, vararg args: Any?): String = Build.MODEL ?: ""
}
