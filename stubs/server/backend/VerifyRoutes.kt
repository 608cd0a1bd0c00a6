// The verify area's routes: certificate types, the external face-verification page and the app's
// face verification (the face SDK's encrypted capture with the name and ID number).
package backend

/** A face verification the backend accepted. */
class FaceVerification(val memberId: String, val name: String, val card: String, val deviceId: String)

fun StandInServer.installVerifyRoutes() {
    val verified = state("faceVerifications") { ArrayList<FaceVerification>() }

    // 证件类型
    get("member/v1/cert_type") { seed.get("cert_types") }

    // 外部人脸核验页：姓名、证件号和类型 -> 核验页地址
    post("member/v1/face_verify/url") { call ->
        val member = call.member()
        val name = call.require("real_name", "请输入真实姓名")
        val number = call.require("cert_no", "请输入证件号码")
        val type = call.int("cert_type")
        if (seed.getAsJsonArray("cert_types").none { it.asJsonObject.get("id").asInt == type }) fail(400, "请选择证件类型")
        val token = randomToken()
        state("faceVerifyPages") { HashMap<String, List<String>>() }[token] = listOf(member.id, name, number)
        mapOf("url" to url("web/face_verify?token=$token"))
    }

    // App 内人脸核验: data is the face SDK's encrypted capture (only the vendor's service reads it);
    // an accepted verification costs 3 酒证 from the wine card (HomeFragment's prompt)
    post("member/v1/face_verify/app_face_verify") { call ->
        val member = call.member()
        val name = call.require("real_name", "请输入真实姓名")
        val card = call.require("card", "请输入身份证号")
        call.require("skey", "缺少 skey")
        call.require("data", "缺少人脸数据")
        val device = call.require("x_device_id", "缺少设备号")
        if (verified.any { it.card == card && it.memberId != member.id }) fail(400, "该身份证已被其他账号认证")
        verified.add(FaceVerification(member.id, name, card, device))
        member.json.addProperty("real_name", name)
        member.json.addProperty("real_name_status", 1)
        member.json.addProperty("wine_card", wineCard(member) - 3)
        null
    }
}
