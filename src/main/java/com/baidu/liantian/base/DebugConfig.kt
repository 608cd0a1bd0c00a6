// Log level of the liantian helper's own messages.
package com.baidu.liantian.base

import android.util.Log

object DebugConfig {
    @JvmField var level = Log.WARN
}
