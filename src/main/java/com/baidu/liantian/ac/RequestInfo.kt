// An encrypted verification request: wrapped key, app id, data and (optionally) the encrypted media file.
package com.baidu.liantian.ac

import org.json.JSONObject

class RequestInfo @JvmOverloads constructor(
    val skey: String,
    val appId: String,
    val data: JSONObject,
    val encFilePath: String? = null
)
