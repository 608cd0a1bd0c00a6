// Log level of the liantian environment and plugin steps.
package com.baidu.liantian.env

import android.util.Log

object EnvConfig {
    @JvmField var level = Log.WARN
}
