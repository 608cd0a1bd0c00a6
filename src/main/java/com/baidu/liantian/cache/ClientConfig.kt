// The client settings the liantian SDK was initialised with: debug mode, channel, extra info.
package com.baidu.liantian.cache

object ClientConfig {
    @JvmField var debug = false
    @JvmField var channel: String? = null
    @JvmField var extraInfo: String? = null

    /** The channel named by a client id of the form "<channel>-<key>"; the whole id when it has no '-'. */
    @JvmStatic
    fun resolveChannel(clientId: String?): String = clientId?.substringBefore('-') ?: ""
}
