// Log level of the liantian settings and system readers.
package com.baidu.liantian.sys

import android.util.Log

object SysLog {
    @JvmField var level = Log.WARN
}
