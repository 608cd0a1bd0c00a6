// Extra content the liantian engine's remote config carries for web pages.
package com.baidu.liantian.sys

object ExtraConfig {
    @JvmField var content: String? = null
}
