// Gives the liantian SDK the app's channel and extra info when it runs in debug mode.
package com.baidu.liantian.api

interface KeyProvider {
    fun getChannel(): String?

    fun getExtraInfo(): String?
}
