/*
 * Turns verification reply text into a LivenessVsIdcardResult, null, or a VerifyResultException.
 */
package common.module.core.util

import com.telvoro.winery.http.model.LivenessVsIdcardResult
import common.module.core.error.verify.VerifyResultException
import org.json.JSONException
import org.json.JSONObject

/**
 *  解析人脸核验结果：{"error_code": 0, "error_msg": "...", "result": {"risk_level", "score", "verify_status"}}
 */
class LivenessResultParser {

    /** 空结果返回 null；error_code 非 0 或格式错误时抛出 VerifyResultException */
    @Throws(VerifyResultException::class)
    fun parse(json: String?): LivenessVsIdcardResult? {
        if (json.isNullOrEmpty()) return null
        try {
            val root = JSONObject(json)
            // A missing error_code counts as 0, that is, success.
            val errorCode = root.optInt("error_code", 0)
            if (errorCode != 0) {
                throw VerifyResultException(errorCode, root.optString("error_msg"))
            }
            // A success without a result object also gives null.
            val data = root.optJSONObject("result") ?: return null
            return LivenessVsIdcardResult().apply {
                // Missing fields default to 0.
                risk_level = data.optInt("risk_level")
                score = data.optDouble("score", 0.0).toFloat()
                verify_status = data.optInt("verify_status")
            }
        } catch (e: JSONException) {
            // Malformed JSON becomes code -1 with the parser's message.
            throw VerifyResultException(-1, e.message)
        }
    }
}
