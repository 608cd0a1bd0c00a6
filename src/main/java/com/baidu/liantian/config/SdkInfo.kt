// The liantian SDK's name, which also names its directory under the app's files.
package com.baidu.liantian.config

object SdkInfo {
    @JvmField val name = "liantian"
}
