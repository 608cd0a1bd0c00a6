package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHost

/**
 *  幸运拼团大厅：正在拼的团，分页
 */
class GroupListApi(val page: Int, val per_page: Int) : IRequestApi, IRequestHost {

    override fun getApi(): String = "purchase/v1/lucky/list"

    // Lucky group requests use their own host
    override fun getHost(): String = LuckyGroupApiKt.getBaseUrl()
}
