// Part of the backend stand-in (see StandInServer.kt): red packets (hall, logs, income, the video
// release, the transfer hub, in and out), the lucky red-packet pool, and the lucky groups (list, info,
// joining with the pay password, monthly and per-group auto-join, my groups, the join records).
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode

private const val PAGE_SIZE = 20

fun StandInServer.installRedPacketRoutes() {

    // 红包大厅: the member's balances and today's video progress
    get("ssg_api/v1/red_packet/hall") { call ->
        val account = redPacket(call.member())
        val hall = JsonObject()
        listOf("red_packet", "income", "task", "transfer", "complete_num", "task_num", "transfer_desc", "transfer_amount").forEach { hall.add(it, account.get(it)) }
        hall.addProperty("rule", seed.getAsJsonObject("red_packet_rules").get("hall").asString)
        hall
    }

    // 看完激励视频: releases one video's red packet into the balance, up to task_num a day
    post("ssg_api/v1/red_packet/lock_video") { call ->
        val account = redPacket(call.member())
        val done = account.get("complete_num").asInt
        if (done >= account.get("task_num").asInt) fail(400, "今日视频任务已完成")
        val reward = money(account.get("video_reward").asString)
        account.addProperty("complete_num", done + 1)
        account.addProperty("red_packet", (money(account.get("red_packet").asString) + reward).toPlainString())
        account.addProperty("task", (money(account.get("task").asString) + reward).toPlainString())
        addLog(account.getAsJsonArray("logs"), 3, "看视频释放红包", "+" + reward.toPlainString())
        mapOf("reward_amount" to reward.toPlainString(), "reward_status" to 0)
    }

    // 红包记录 (type 0 all, else one type) and 收益明细 (type 0 all, else one income type), newest first
    get("ssg_api/v1/red_packet/log") { call -> page(byType(redPacket(call.member()).getAsJsonArray("logs"), call.int("type") ?: 0), call.int("page")) }
    get("ssg_api/v1/red_packet/income_log") { call -> page(byType(redPacket(call.member()).getAsJsonArray("income_logs"), call.int("type") ?: 0), call.int("page")) }

    // 结转: the wine that may be given, and the transfer log
    get("ssg_api/v1/red_packet/wine_exchange") { call ->
        val account = redPacket(call.member())
        mapOf("turn_wine" to account.get("turn_wine").asString,
            "log_list" to page(byType(account.getAsJsonArray("logs"), 4), call.int("page"), call.int("size") ?: PAGE_SIZE))
    }

    // 转入: the member's own address
    get("ssg_api/v1/red_packet/pay_address") { call ->
        mapOf("address" to redPacket(call.member()).get("pay_address").asString, "remark" to seed.getAsJsonObject("red_packet_rules").get("pay_address").asString)
    }

    // 转出: balance, ratios and the rule
    get("ssg_api/v1/red_packet/transfer_index") { call ->
        val account = redPacket(call.member())
        val index = seed.getAsJsonObject("red_packet_transfer").deepCopy()
        index.addProperty("balance", account.get("red_packet").asString)
        index
    }

    // 转出到地址: pay password, a 42-char "0x" address, an amount within the balance
    post("ssg_api/v1/red_packet/transfer") { call ->
        val member = call.member()
        checkPayPassword(member, call.param("pay_password"))
        val address = call.require("pay_address", "请输入转出地址")
        if (address.length != 42 || !address.startsWith("0x")) fail(400, "转出地址格式错误")
        val number = positive(call.param("number"))
        val account = redPacket(member)
        val balance = money(account.get("red_packet").asString)
        if (number > balance) fail(400, "红包余额不足")
        account.addProperty("red_packet", (balance - number).toPlainString())
        addLog(account.getAsJsonArray("logs"), 4, "转出到 $address", "-" + number.toPlainString())
        account.getAsJsonArray("transfers").add(JsonObject().apply { addProperty("address", address); addProperty("number", number.toPlainString()) })
        null
    }

    // 幸运红包奖金池
    get("ssg_api/v1/red_packet/pool") { call ->
        val pool = redPacket(call.member()).getAsJsonObject("pool").deepCopy()
        pool.addProperty("rule", seed.getAsJsonObject("red_packet_rules").get("pool").asString)
        pool
    }

    // 存入 (type 1) or 取出 (type 2): whole red packets between the available ones and the pool
    post("ssg_api/v1/red_packet/pool_deposit") { call ->
        val account = redPacket(call.member())
        val pool = account.getAsJsonObject("pool")
        val number = call.param("number")?.toIntOrNull()?.takeIf { it > 0 } ?: fail(400, "请输入正确的数量")
        val deposit = call.int("type") == 1
        val from = if (deposit) "available_num" else "pool_num"
        val to = if (deposit) "pool_num" else "available_num"
        if (number > pool.get(from).asString.toInt()) fail(400, if (deposit) "可用红包不足" else "奖金池内红包不足")
        pool.addProperty(from, (pool.get(from).asString.toInt() - number).toString())
        pool.addProperty(to, (pool.get(to).asString.toInt() + number).toString())
        val row = JsonObject()
        row.addProperty("type", if (deposit) 1 else 2)
        row.addProperty("title", if (deposit) "存入奖金池" else "取出奖金池")
        row.addProperty("num", (if (deposit) "+" else "-") + number)
        row.addProperty("create_time", now())
        account.getAsJsonArray("pool_logs").add(row)
        null
    }

    // 奖金池记录 (type 0 all, 1 in, 2 out, 3 income) and 奖励排行 (type 1 month, 2 total)
    get("ssg_api/v1/red_packet/pool_log") { call -> page(byType(redPacket(call.member()).getAsJsonArray("pool_logs"), call.int("type") ?: 0), call.int("page")) }
    get("ssg_api/v1/red_packet/pool_reward_list") { call ->
        call.member()
        page(seed.getAsJsonObject("pool_ranking").getAsJsonArray((call.int("type") ?: 1).toString()) ?: JsonArray(), call.int("page"))
    }

    // 幸运拼团大厅
    get("purchase/v1/lucky/list") { call ->
        val member = call.member()
        page(JsonArray().apply { luckyGroups().forEach { add(groupFor(member, it.asJsonObject)) } }, call.int("page"), call.int("per_page") ?: PAGE_SIZE)
    }

    // 拼团详情, with the member's monthly auto-join
    get("purchase/v1/lucky/info") { call ->
        val member = call.member()
        val group = groupFor(member, luckyGroup(call.param("id")))
        val autoJoin = seed.getAsJsonObject("lucky_auto_join").deepCopy()
        autoJoin.addProperty("status", lucky(member).get("auto_join").asInt)
        group.add("auto_join", autoJoin)
        group
    }

    // 参团: pay password, once per group, while the group is not full
    post("purchase/v1/lucky/join") { call ->
        val member = call.member()
        checkPayPassword(member, call.param("pay_password"))
        val group = luckyGroup(call.param("id"))
        val lucky = lucky(member)
        val id = group.get("id").asString
        if (lucky.getAsJsonArray("records").any { it.asJsonObject.get("group_id")?.asString == id }) fail(400, "您已参加过该团")
        if (group.get("join_num").asInt >= group.get("num").asInt) fail(400, "该团已满")
        group.addProperty("join_num", group.get("join_num").asInt + 1)
        lucky.addProperty("times", lucky.get("times").asInt + 1)
        val record = JsonObject()
        record.addProperty("group_id", id)
        record.addProperty("title", group.get("title").asString)
        record.addProperty("price", group.get("price").asString)
        record.addProperty("id", nextId())
        record.addProperty("image", group.get("image").asString)
        record.addProperty("status", 1)
        record.addProperty("status_text", "待开始")
        record.addProperty("create_time", now())
        lucky.getAsJsonArray("records").add(record)
        null
    }

    // 开通月度自动参团 (pay password)
    post("purchase/v1/lucky/buy_auto_join") { call ->
        val member = call.member()
        checkPayPassword(member, call.param("pay_password"))
        val lucky = lucky(member)
        if (lucky.get("auto_join").asInt == 1) fail(400, "已开通月度自动参团")
        lucky.addProperty("auto_join", 1)
        null
    }

    // 给一个团开或停自动参团 (opening needs the monthly auto-join)
    post("purchase/v1/lucky/set_auto_join") { call ->
        val member = call.member()
        val id = luckyGroup(call.param("id")).get("id").asString
        val lucky = lucky(member)
        if (lucky.get("auto_join").asInt != 1) fail(400, "请先开通月度自动参团")
        val groups = lucky.getAsJsonArray("auto_groups")
        if (groups.none { it.asString == id }) groups.add(id)
        null
    }
    post("purchase/v1/lucky/stop_auto_join") { call ->
        val id = luckyGroup(call.param("id")).get("id").asString
        val groups = lucky(call.member()).getAsJsonArray("auto_groups")
        groups.remove(groups.firstOrNull { it.asString == id } ?: fail(400, "该团未开启自动参团"))
        null
    }

    // 我的拼团: the groups won, with times and credit coins
    get("purchase/v1/lucky/my_group") { call ->
        val lucky = lucky(call.member())
        val won = JsonArray().apply { lucky.getAsJsonArray("records").filter { it.asJsonObject.get("status").asInt == 2 }.forEach { add(it) } }
        mapOf("info" to summary(lucky), "list" to page(won, call.int("page"), call.int("per_page") ?: PAGE_SIZE))
    }

    // 参团记录: type 0 all, 1 to start, 2 won, 3 lost
    get("purchase/v1/lucky/join_list") { call ->
        val lucky = lucky(call.member())
        val type = call.int("type") ?: 0
        val records = JsonArray().apply { lucky.getAsJsonArray("records").filter { type == 0 || it.asJsonObject.get("status").asInt == type }.forEach { add(it) } }
        mapOf("info" to summary(lucky), "list" to page(records, call.int("page"), call.int("per_page") ?: PAGE_SIZE))
    }
}

/** The member's red-packet account: the seed's copy for that member id, or an empty one. */
fun StandInServer.redPacket(member: Member): JsonObject = state("red_packets") { HashMap<String, JsonObject>() }.getOrPut(member.id) {
    val account = seed.getAsJsonObject("red_packet_default").deepCopy()
    seed.getAsJsonObject("red_packet_accounts")?.getAsJsonObject(member.id)?.entrySet()?.forEach { (key, value) -> account.add(key, value.deepCopy()) }
    account
}

/** The member's lucky-group account (join records, monthly auto-join, groups auto-joined). */
fun StandInServer.lucky(member: Member): JsonObject = redPacket(member).getAsJsonObject("lucky")

private fun StandInServer.luckyGroups(): JsonArray = state("lucky_groups") { seed.getAsJsonArray("lucky_groups").deepCopy() }

private fun StandInServer.luckyGroup(id: String?): JsonObject =
    luckyGroups().firstOrNull { id != null && it.asJsonObject.get("id").asString == id }?.asJsonObject ?: fail(400, "拼团不存在")

/** A group as the member sees it: joined, and auto-join on. */
private fun StandInServer.groupFor(member: Member, group: JsonObject): JsonObject {
    val out = group.deepCopy()
    val lucky = lucky(member)
    val id = group.get("id").asString
    out.addProperty("is_join", if (lucky.getAsJsonArray("records").any { it.asJsonObject.get("group_id")?.asString == id }) 1 else 0)
    out.addProperty("is_auto_join", if (lucky.getAsJsonArray("auto_groups").any { it.asString == id }) 1 else 0)
    return out
}

private fun summary(lucky: JsonObject) = mapOf("times" to lucky.get("times").asInt, "use" to lucky.get("use").asInt, "credit_coin" to lucky.get("credit_coin").asInt)

private fun checkPayPassword(member: Member, password: String?) {
    if (member.payPassword.isNullOrEmpty()) fail(400, "请先设置支付密码")
    if (member.payPassword != password) fail(400, "支付密码错误")
}

private fun money(text: String?): BigDecimal = text?.toBigDecimalOrNull()?.setScale(2, RoundingMode.DOWN) ?: BigDecimal.ZERO.setScale(2)

private fun positive(text: String?): BigDecimal = money(text).takeIf { it.signum() > 0 } ?: fail(400, "请输入正确的数量")

/** Times go to the app in seconds. */
private fun now(): Long = System.currentTimeMillis() / 1000

private fun addLog(logs: JsonArray, type: Int, title: String, amount: String) {
    val row = JsonObject()
    row.addProperty("type", type)
    row.addProperty("title", title)
    row.addProperty("num", amount)
    row.addProperty("create_time", now())
    logs.add(row)
}

/** Rows of one type (0: all), newest (last added) first. */
private fun byType(rows: JsonArray, type: Int): JsonArray =
    JsonArray().apply { rows.reversed().filter { type == 0 || it.asJsonObject.get("type")?.asInt == type }.forEach { add(it) } }

private fun page(rows: JsonArray, page: Int?, size: Int = PAGE_SIZE): List<JsonElement> =
    rows.drop(((page ?: 1).coerceAtLeast(1) - 1) * size).take(size)
