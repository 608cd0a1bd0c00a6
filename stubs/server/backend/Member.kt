// Part of the backend stand-in (see StandInServer.kt): a member as the store keeps it.
package backend

import com.google.gson.JsonObject

/**
 * The member's fields as the app's MemberBean reads them (id, nickname, avatar, phone, invite_code,
 * sex, birthday, province, city, area, real_name_status, create_time ...), plus private ones the app
 * never gets: password, pay_password, wechat_code (the WeChat identity bound to the member).
 * Any area may keep more fields in [json]; they go to the app as they are.
 */
class Member(val json: JsonObject) {

    val id: String get() = json.get("id").asString

    var phone: String?
        get() = text("phone")
        set(value) = json.addProperty("phone", value)

    var password: String?
        get() = text("password")
        set(value) = json.addProperty("password", value)

    var payPassword: String?
        get() = text("pay_password")
        set(value) = json.addProperty("pay_password", value)

    var wechatCode: String?
        get() = text("wechat_code")
        set(value) = json.addProperty("wechat_code", value)

    var nickname: String?
        get() = text("nickname")
        set(value) = json.addProperty("nickname", value)

    var avatar: String?
        get() = text("avatar")
        set(value) = json.addProperty("avatar", value)

    fun text(key: String): String? = json.get(key)?.takeIf { !it.isJsonNull }?.asString

    /** What the app gets: the fields less the private ones, with wechat_bind and pay_password_status from them. */
    fun toApp(): JsonObject {
        val out = json.deepCopy()
        PRIVATE.forEach { out.remove(it) }
        out.addProperty("wechat_bind", if (wechatCode.isNullOrEmpty()) "0" else "1")
        out.addProperty("pay_password_status", if (payPassword.isNullOrEmpty()) 0 else 1)
        return out
    }

    companion object {
        private val PRIVATE = listOf("password", "pay_password", "wechat_code")
    }
}
