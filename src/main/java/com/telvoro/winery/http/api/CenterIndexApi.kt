/*
 * Parameterless request for the regional center's member, center and district data.
 */
package com.telvoro.winery.http.api

import com.hjq.http.config.IRequestApi

/**
 * 区域中心：会员的信息、中心和名下的区域
 */
class CenterIndexApi : IRequestApi {

    override fun getApi(): String {
        return "ssg_api/v1/center/index"
    }
}
