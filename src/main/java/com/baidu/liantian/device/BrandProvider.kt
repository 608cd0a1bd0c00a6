// Gives the device brand, e.g. "OPPO" or "samsung".
package com.baidu.liantian.device

import android.os.Build
import com.baidu.liantian.callback.ValueCallback

class BrandProvider(private val collector: DeviceInfoCollector) : ValueCallback<String> {
    override fun call(receiver: Any?, vararg args: Any?): String = Build.BRAND ?: ""
}
