/*
 * Supplies the API base address. getHost reads the saved domain from local storage each time it is
 * called and falls back to the built-in default, and setDomain stores a new domain under the same
 * key.
 */
package com.telvoro.winery.http.model

import com.hjq.http.config.IRequestServer
import com.telvoro.winery.util.SpHelper

/**
 *  服务器配置：接口域名（启动页的开发者对话框可切换，保存在本地）
 */
class RequestServer : IRequestServer {

    override fun getHost(): String = getDomain()

    companion object {

        private const val KEY_DOMAIN = "request_domain"

        /** 默认域名 */
        private const val DEFAULT_DOMAIN = "https://api.example/"

        @JvmStatic
        fun getDomain(): String = SpHelper[null, KEY_DOMAIN, DEFAULT_DOMAIN] as String? ?: DEFAULT_DOMAIN

        @JvmStatic
        fun setDomain(domain: String) {
            SpHelper.put(null, KEY_DOMAIN, domain)
        }
    }
}
