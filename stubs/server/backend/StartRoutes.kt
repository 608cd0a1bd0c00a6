// Part of the backend stand-in (see StandInServer.kt): the start path: home data and the brewing
// steps, the update check, the daily pop-ups, the member's location and the VIP packages.
package backend

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun StandInServer.installStartRoutes() {

    // 首页: today's brewing progress of the member, the entry pages and the member's VIP
    get("ssg_api/v1/home/index") { call ->
        val member = call.member()
        val home = seed.getAsJsonObject("home")
        mapOf(
            "lock_video" to brewing(member, null),
            "intro_url" to home.get("intro_url")?.asString,
            "benefits_url" to home.get("benefits_url")?.asString,
            // 1: brewing needs the real-name verification first (while the member has none)
            "status" to if (home.get("require_real_name")?.asBoolean == true && member.json.get("real_name_status")?.asInt != 1) 1 else 0,
            "vip" to vip(member)
        )
    }

    // 看完广告完成一道工序 (members without VIP) and 会员免广告完成一道工序 (VIP members)
    get("ssg_api/v1/home/advertising") { call -> brewStep(call.member(), vipOnly = false) }
    get("ssg_api/v1/home/advertising_vip") { call -> brewStep(call.member(), vipOnly = true) }

    // The home entry pages (intro_url, benefits_url of the seed point here)
    get("web/home/*") { call ->
        val page = seed.getAsJsonObject("pages")?.get(call.rest)?.asString ?: fail(404, "页面不存在")
        StandInServer.Bytes("text/html; charset=utf-8", page.toByteArray())
    }

    // 检查更新: the published version (the seed's, or what a test published since)
    get("site_public/v1/version") { seed.get("version") }

    // 新人任务 / 新人购 pop-ups: shown (status 1) while the member is within the pop-up's days since joining
    get("ssg_api/v1/home/new_user_pop") { call -> pop(call.member(), "new_user") }
    get("ssg_api/v1/home/new_purchase_pop") { call -> pop(call.member(), "new_purchase") }

    // 上传地理位置: kept on the member
    put("member/v1/geography") { call ->
        val member = call.member()
        member.json.addProperty("latitude", call.require("latitude", "缺少纬度").toDouble())
        member.json.addProperty("longitude", call.require("longitude", "缺少经度").toDouble())
        null
    }

    // 会员套餐
    get("member/v1/vip/package") { mapOf("list" to seed.get("vip_packages")) }

    // 开通会员: paid with the member's wine card (pay_type "money"); the member's VIP is the package's
    post("member/v1/vip/buy") { call ->
        val member = call.member()
        val id = call.int("id") ?: fail(400, "请选择套餐")
        val pack = seed.getAsJsonArray("vip_packages").map { it.asJsonObject }.firstOrNull { it.get("id").asInt == id }
            ?: fail(400, "套餐不存在")
        if (call.param("pay_type") != "money") fail(400, "不支持的支付方式")
        val price = pack.get("price").asString.toDouble()
        val balance = wineCard(member)
        if (balance < price) fail(400, "酒证不足")
        member.json.addProperty("wine_card", balance - price)
        val expiry = Calendar.getInstance().apply { add(Calendar.MONTH, pack.get("vip_month").asInt) }
        val vip = pack.deepCopy()
        vip.addProperty("expired_time", SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(expiry.time))
        member.json.add("vip", vip)
        vip
    }
}

/** The member's VIP (VipBean): vip_type 0 until a package was bought, and again past its expired_time. */
private fun vip(member: Member): JsonObject =
    member.json.getAsJsonObject("vip")?.takeIf { it.get("expired_time").asString >= today() }
        ?: JsonObject().apply { addProperty("id", 0); addProperty("vip_type", 0) }

/** The member's wine card balance (key wine_card), at first the seed's `wine_cards` entry for the phone. */
fun StandInServer.wineCard(member: Member): Double =
    member.json.get("wine_card")?.asDouble ?: seed.getAsJsonObject("wine_cards")?.get(member.phone)?.asDouble ?: 0.0

/** Today's brewing steps per member id: (day, steps done). */
private fun StandInServer.brewed(): HashMap<String, Pair<String, Int>> = state("brewing") { HashMap() }

private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

/** The progress (LockVideoBean): steps done today of the seed's target, [step] the one just done and its award. */
private fun StandInServer.brewing(member: Member, step: Int?): Map<String, Any?> {
    val brewing = seed.getAsJsonObject("brewing")
    val done = brewed()[member.id]?.takeIf { it.first == today() }?.second ?: 0
    return mapOf(
        "count" to done,
        "target" to brewing.get("target").asInt,
        "state" to if (step == null) 0 else 1,
        "step" to step,
        "award" to step?.let { brewing.getAsJsonArray("awards")[it - 1].asString }
    )
}

/** One brewing step: counts it for today and pays its award onto the member's wine card. */
private fun StandInServer.brewStep(member: Member, vipOnly: Boolean): Map<String, Any?> {
    val vipType = vip(member).get("vip_type").asInt
    if (vipOnly && vipType == 0) fail(400, "请先开通VIP")
    val target = seed.getAsJsonObject("brewing").get("target").asInt
    val done = brewed()[member.id]?.takeIf { it.first == today() }?.second ?: 0
    if (done >= target) fail(400, "您已完成今日酿造")
    brewed()[member.id] = today() to done + 1
    val progress = brewing(member, done + 1)
    val award = progress["award"].toString().toDouble()
    member.json.addProperty("wine_card", wineCard(member) + award)
    return progress
}

/** A pop-up of the seed (image, message, days): status 1 while the member joined less than `days` days ago. */
private fun StandInServer.pop(member: Member, key: String): Map<String, Any?> {
    val pop = seed.getAsJsonObject("pops").getAsJsonObject(key)
    val joined = member.json.get("create_time")?.asLong ?: 0L
    val days = (System.currentTimeMillis() / 1000 - joined) / 86400
    return mapOf(
        "status" to if (days < pop.get("days").asInt) 1 else 0,
        "image" to pop.get("image").asString,
        "message" to pop.get("message").asString
    )
}
