// Part of the backend stand-in (see StandInServer.kt): tasks (list, join, mine, bounty), the merchant
// pledge (大酒商: info, pledge, redeem), inviting, fans and team, rewards, wine holdings and giving,
// exchanging wine card for stock, district rewards and contribution records. State starts from seed-team.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigDecimal

fun StandInServer.installTeamRoutes() {

    // 任务列表: status 1 = may still be joined by this member, 0 = joined
    get("ssg_api/v1/task/list") { call ->
        val joined = joinedTaskIds(call.member().id)
        mapOf("list" to teamState().getAsJsonArray("tasks").map { task ->
            task.asJsonObject.deepCopy().apply { addProperty("status", if (get("id").asInt in joined) 0 else 1) }
        })
    }

    // 领取任务
    post("ssg_api/v1/task/join") { call ->
        val member = call.member()
        val id = call.require("id", "缺少任务id").toIntOrNull()
        if (teamState().getAsJsonArray("tasks").none { it.asJsonObject.get("id").asInt == id }) fail(400, "任务不存在")
        if (id in joinedTaskIds(member.id)) fail(400, "该任务已领取")
        teamState().getAsJsonArray("task_joins").add(JsonObject().apply {
            addProperty("member_id", member.id)
            addProperty("task_id", id)
        })
        null
    }

    // 我的任务: the tasks this member joined
    get("ssg_api/v1/task/my_list") { call ->
        val joined = joinedTaskIds(call.member().id)
        mapOf("list" to teamState().getAsJsonArray("tasks").filter { it.asJsonObject.get("id").asInt in joined }
            .map { it.asJsonObject.deepCopy().apply { addProperty("status", 0) } })
    }

    // 赏金任务 (paged: page, size)
    get("ssg_api/v1/task/reward_list") { call ->
        call.member()
        mapOf("list" to teamPage(teamState().getAsJsonArray("reward_tasks").toList(), call.int("page"), call.int("size")))
    }

    // 大酒商: the member's own pledge (dfw, null without one), the rule text and every pledged member
    get("member/v1/merchant/pledge") { call ->
        val member = call.member()
        val user = JsonObject().apply {
            addProperty("avatar", member.avatar)
            addProperty("nickname", member.nickname)
            add("dfw", pledgeOf(member.id)?.let { dfw(it) })
        }
        val merchant = teamState().getAsJsonObject("merchant")
        mapOf("user" to user, "desc" to merchant.get("desc").asString,
            "list" to merchant.getAsJsonArray("pledges").sortedByDescending { it.asJsonObject.get("amount").asLong }.map { dfw(it.asJsonObject) })
    }

    // 质押升级: adds pledge_amount to the member's pledge (a new pledge must reach the lowest level)
    post("member/v1/merchant/pledge") { call ->
        val member = call.member()
        val amount = call.require("pledge_amount", "请输入质押数量").toLongOrNull()
        if (amount == null || amount <= 0) fail(400, "质押数量不正确")
        val pledge = pledgeOf(member.id)
        val total = (pledge?.get("amount")?.asLong ?: 0L) + amount
        if (levelOf(total) == null) fail(400, "质押数量不足最低等级")
        if (pledge != null) {
            pledge.addProperty("amount", total)
        } else {
            teamState().getAsJsonObject("merchant").getAsJsonArray("pledges").add(JsonObject().apply {
                addProperty("member_id", member.id)
                addProperty("amount", total)
                addProperty("wechat", "")
                addProperty("qq", "")
            })
        }
        null
    }

    // 赎回质押
    put("member/v1/merchant/cancel") { call ->
        val member = call.member()
        val pledges = teamState().getAsJsonObject("merchant").getAsJsonArray("pledges")
        val pledge = pledgeOf(member.id) ?: fail(400, "您还没有质押")
        pledges.remove(pledge)
        null
    }

    // 邀请好友: the ad text and banner, and the invite link of the member's invite code
    get("member/v1/invite") { call ->
        val member = call.member()
        val invite = teamState().getAsJsonObject("invite")
        mapOf("ad_text" to invite.get("ad_text").asString,
            "invite_url" to url("invite?code=" + member.json.get("invite_code")?.asString.orEmpty()),
            "ad_list" to invite.getAsJsonArray("ad_list"))
    }

    // 我的粉丝: type 1 = direct fans (counts: total, VIP, active), 0 = the whole team (total, direct, indirect)
    get("member/v1/fans") { call ->
        val member = call.member()
        val direct = fansOf(member.id)
        if (call.int("type") == 1) {
            mapOf("total_count" to direct.size,
                "vip_count" to direct.count { it.json.get("is_vip")?.asInt == 1 },
                "active_count" to direct.count { it.json.get("is_active")?.asInt == 1 || it.json.get("is_ordered")?.asInt == 1 },
                "list" to direct.map { fans(it) })
        } else {
            val team = ArrayList<Member>()
            var next = direct
            while (next.isNotEmpty()) {
                team.addAll(next)
                next = next.flatMap { fansOf(it.id) }.filter { it !in team }
            }
            mapOf("total_count" to team.size, "direct_count" to direct.size, "indirect_count" to team.size - direct.size,
                "list" to team.map { fans(it) })
        }
    }

    // 我的奖励: the total and a page of the log (page, size)
    get("member/v1/reward_log") { call ->
        val account = account("rewards", call.member().id)
        integral(account.get("num").asString, account, call)
    }

    // 我的酒证: the wine that may be given (the red-packet account's turn_wine) and a page of the log
    get("member/v1/wine_log") { call ->
        val member = call.member()
        integral(redPacket(member).get("turn_wine").asString, account("wine", member.id), call)
    }

    // 赠送酒证: to the member with that phone, checked against the pay password and the holding
    // (the red-packet account's turn_wine, which the transfer page shows)
    post("member/v1/wine/give") { call ->
        val member = call.member()
        val to = member(call.require("mobile", "请输入对方手机号")) ?: fail(400, "对方不是会员")
        if (to.id == member.id) fail(400, "不能赠送给自己")
        if (member.payPassword.isNullOrEmpty()) fail(400, "请先设置支付密码")
        if (call.param("pay_password") != member.payPassword) fail(400, "支付密码错误")
        val number = call.require("number", "请输入赠送数量").toBigDecimalOrNull()
        if (number == null || number.signum() <= 0) fail(400, "赠送数量不正确")
        val from = redPacket(member)
        val held = BigDecimal(from.get("turn_wine").asString)
        if (number > held) fail(400, "酒证不足")
        val target = redPacket(to)
        from.addProperty("turn_wine", (held - number).toPlainString())
        target.addProperty("turn_wine", (BigDecimal(target.get("turn_wine").asString) + number).toPlainString())
        val now = System.currentTimeMillis() / 1000
        addLog(account("wine", member.id), "赠送给 " + (to.nickname ?: to.phone), "-" + number.toPlainString(), now)
        addLog(account("wine", to.id), "来自 " + (member.nickname ?: member.phone) + " 的赠送", "+" + number.toPlainString(), now)
        null
    }

    // 兑换股权: the amount is taken from the member's wine card
    post("member/v1/stock/exchange") { call ->
        val member = call.member()
        val text = call.require("amount", "请输入兑换数量")
        val amount = text.toDoubleOrNull()
        if (amount == null || amount <= 0) fail(400, "兑换数量不正确")
        val balance = wineCard(member)
        if (balance < amount) fail(400, "酒证不足")
        member.json.addProperty("wine_card", balance - amount)
        Said("已用${text}酒证兑换股权")
    }

    // 区域中心: the districts the member owns (for the district reward page)
    get("ssg_api/v1/center/index") { call ->
        val member = call.member()
        val districts = districtsOf(member.id)
        val info = JsonObject().apply {
            addProperty("nickname", member.nickname)
            addProperty("avatar", member.avatar)
        }
        val center = JsonObject().apply {
            addProperty("name", teamState().getAsJsonObject("center").get("name").asString)
            addProperty("red_packet_num", districts.fold(BigDecimal.ZERO) { sum, it -> sum + BigDecimal(it.get("red_packet_num").asString) }.toPlainString())
        }
        mapOf("info" to info, "center" to center, "district_list" to districts.map { district(it) })
    }

    // 区域信息: the counts of a district (the member's first one when none is named)
    get("ssg_api/v1/center/district_info") { call ->
        val district = districtFor(call)
        mapOf("create_num" to district.get("create_num").asString, "month_create_num" to district.get("month_create_num").asString,
            "active_num" to district.get("active_num").asString)
    }

    // 区域奖励记录 (page, pageSize)
    get("ssg_api/v1/center/district_log") { call ->
        teamPage(districtFor(call).getAsJsonArray("logs").toList(), call.int("page"), call.int("pageSize"))
    }

    // 贡献记录 by type (page)
    get("ssg_api/v1/center/contribute_log") { call ->
        val member = call.member()
        val type = call.int("type")
        teamPage(teamState().getAsJsonArray("contributions").map { it.asJsonObject }
            .filter { it.get("member_id").asString == member.id && (type == null || type == 0 || it.get("type").asInt == type) }
            .sortedByDescending { it.get("create_time").asLong }
            .map { row ->
                // the member whose spending made the contribution
                val from = memberById(row.get("from_id").asString)
                JsonObject().apply {
                    addProperty("nickname", from?.nickname)
                    addProperty("avatar", from?.avatar)
                    addProperty("title", row.get("title").asString)
                    addProperty("amount", row.get("amount").asString)
                    addProperty("create_time", row.get("create_time").asLong)
                }
            }, call.int("page"), null)
    }
}

/** The team area's state: a copy of seed-team.json's keys, changed by the routes. */
private fun StandInServer.teamState(): JsonObject = state("team") {
    JsonObject().apply {
        listOf("tasks", "task_joins", "reward_tasks", "merchant", "wine", "rewards", "invite", "center", "districts", "contributions")
            .forEach { key -> seed.get(key)?.let { add(key, it.deepCopy()) } }
    }
}

private fun StandInServer.joinedTaskIds(memberId: String): Set<Int> =
    teamState().getAsJsonArray("task_joins").map { it.asJsonObject }
        .filter { it.get("member_id").asString == memberId }.map { it.get("task_id").asInt }.toSet()

private fun StandInServer.pledgeOf(memberId: String): JsonObject? =
    teamState().getAsJsonObject("merchant").getAsJsonArray("pledges").map { it.asJsonObject }
        .firstOrNull { it.get("member_id").asString == memberId }

/** The highest level the amount reaches, or null below the lowest. */
private fun StandInServer.levelOf(amount: Long): JsonObject? =
    teamState().getAsJsonObject("merchant").getAsJsonArray("levels").map { it.asJsonObject }
        .filter { amount >= it.get("amount").asLong }.maxByOrNull { it.get("amount").asLong }

/** A pledge as the app's DfwBean reads it, with the member's name and avatar. */
private fun StandInServer.dfw(pledge: JsonObject): JsonObject {
    val member = memberById(pledge.get("member_id").asString)
    val amount = pledge.get("amount").asLong
    val level = levelOf(amount)
    return JsonObject().apply {
        addProperty("pledge_level_name", level?.get("name")?.asString)
        addProperty("amount", amount)
        addProperty("icon", level?.get("icon")?.asInt ?: 0)
        addProperty("avatar", member?.avatar)
        addProperty("nickname", member?.nickname)
        addProperty("wechat", pledge.get("wechat").asString)
        addProperty("qq", pledge.get("qq").asString)
    }
}

private fun StandInServer.fansOf(memberId: String): List<Member> =
    members.filter { it.json.get("inviter_id")?.takeIf { id -> !id.isJsonNull }?.asString == memberId }

/** A member as the app's FansBean reads it. */
private fun StandInServer.fans(member: Member): JsonObject = JsonObject().apply {
    addProperty("nickname", member.nickname)
    addProperty("avatar", member.avatar)
    addProperty("phone", member.phone)
    listOf("sign_num", "is_vip", "is_active", "is_ordered", "order_count").forEach { key ->
        addProperty(key, member.json.get(key)?.asInt ?: 0)
    }
    addProperty("create_time", member.json.get("create_time")?.asLong)
    addProperty("invite_count", fansOf(member.id).size)
}

/** The member's row of a total-and-log account ("wine", "rewards"), made empty on first use. */
private fun StandInServer.account(key: String, memberId: String): JsonObject {
    val rows = teamState().getAsJsonArray(key)
    return rows.map { it.asJsonObject }.firstOrNull { it.get("member_id").asString == memberId }
        ?: JsonObject().apply {
            addProperty("member_id", memberId)
            addProperty("num", "0")
            add("logs", JsonArray())
            rows.add(this)
        }
}

private fun integral(num: String, account: JsonObject, call: Call): Map<String, Any?> =
    mapOf("num" to num,
        "list" to teamPage(account.getAsJsonArray("logs").map { it.asJsonObject }.sortedByDescending { it.get("create_time").asLong },
            call.int("page"), call.int("size")))

private fun addLog(account: JsonObject, title: String, amount: String, time: Long) {
    account.getAsJsonArray("logs").add(JsonObject().apply {
        addProperty("title", title)
        addProperty("amount", amount)
        addProperty("create_time", time)
    })
}

private fun StandInServer.districtsOf(memberId: String): List<JsonObject> =
    teamState().getAsJsonArray("districts").map { it.asJsonObject }.filter { it.get("owner_id").asString == memberId }

private fun StandInServer.districtFor(call: Call): JsonObject {
    val owned = districtsOf(call.member().id)
    val code = call.param("district")
    return (if (code == null) owned.firstOrNull() else owned.firstOrNull { it.get("district").asString == code })
        ?: fail(400, "没有该区域")
}

/** A district as the app's District reads it. */
private fun district(district: JsonObject): JsonObject = JsonObject().apply {
    listOf("district", "red_packet_num", "today_sum", "month_sum").forEach { key -> add(key, district.get(key)) }
}

/** One page (1-based, default size 20) of the rows. */
private fun teamPage(rows: List<JsonElement>, page: Int?, size: Int?): List<JsonElement> {
    val count = size?.takeIf { it > 0 } ?: 20
    val from = ((page ?: 1).coerceAtLeast(1) - 1) * count
    return rows.drop(from).take(count)
}
