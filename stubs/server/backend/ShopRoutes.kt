// Part of the backend stand-in (see StandInServer.kt): the shop: categories and their goods, search,
// goods details with specs and reviews, the member's collection and browsing history (kept when the
// member opens a goods page), and the wine-card shop goods with their specs.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun StandInServer.installShopRoutes() {

    // 分类商品: cate_id "0" also answers the tabs (the children of parent_id, led by "全部" = "0");
    // the goods are those of cate_id, or of every category under parent_id for "0"
    get("ssg_api/v1/goods/category_goods") { call ->
        val parentId = call.param("parent_id") ?: "0"
        val cateId = call.param("cate_id") ?: "0"
        val cates = if (cateId == "0") categoryAndChildren(parentId) else categoryAndChildren(cateId)
        val goods = shopGoods().filter { parentId == "0" && cateId == "0" || it.string("cate_id") in cates }
        val list = page(goods, call.int("page"), call.int("pageSize")).map { card(it) }
        val tabs = if (cateId != "0") null else JsonArray().apply {
            add(JsonObject().apply { addProperty("id", "0"); addProperty("name", "全部") })
            categories().filter { it.string("parent_id") == parentId }.forEach { add(it) }
        }
        mapOf("cat_tab" to tabs, "list" to list)
    }

    // 搜索商品: keywords in the name; sort 1 composite (as listed), 2 sales, 3 price up, 4 price down, 5 shop;
    // type 2 = the super-subsidy goods only
    get("ssg_api/v1/goods/search") { call ->
        val keywords = call.param("keywords")
        var goods = shopGoods().filter { keywords == null || it.string("goods_name")!!.contains(keywords, ignoreCase = true) }
        if (call.int("type") == 2) goods = goods.filter { it.get("super_subsidy")?.asBoolean == true }
        goods = when (call.int("sort")) {
            2 -> goods.sortedByDescending { it.get("sales").asInt }
            3 -> goods.sortedBy { it.string("goods_price")!!.toDouble() }
            4 -> goods.sortedByDescending { it.string("goods_price")!!.toDouble() }
            5 -> goods.sortedBy { it.string("store_id") }
            else -> goods
        }
        page(goods, call.int("page"), call.int("pageSize")).map { card(it) }
    }

    // 商品详情: the goods card, the member's delivery address (address_id, else the default), the
    // first reviews and the share info; opening it keeps the goods in the member's browsing history
    get("ssg_api/v1/goods/get_details") { call ->
        val goods = goodsById(call.require("goods_id", "缺少商品id")) ?: fail(400, "商品不存在")
        val member = call.memberOrNull()
        if (member != null) track(member.id, goods.string("goods_id")!!)
        val addresses = if (member == null) emptyList() else addressesOf(member.id)
        val addressId = call.param("address_id")
        val address = addresses.firstOrNull { it.string("id") == addressId }
            ?: addresses.firstOrNull { it.get("is_default")?.asInt == 1 } ?: addresses.firstOrNull()
        val comments = commentsOf(goods.string("goods_id"))
        mapOf(
            "details" to card(goods),
            "address_info" to address,
            "comment_count" to comments.size,
            "comment_list" to comments.take(2),
            "share_info" to goods.get("share_info"),
            "store_info" to seed.getAsJsonArray("stores")?.map { it.asJsonObject }?.firstOrNull { it.string("store_id") == goods.string("store_id") }
        )
    }

    // 商品规格: names, values and SKUs with their stock
    get("ssg_api/v1/goods/get_sku") { call ->
        goodsById(call.require("goods_id", "缺少商品id"))?.get("specs") ?: fail(400, "商品不存在")
    }

    // 商品评价: type 0 all, 1 good (4-5 stars), 2 middling and bad, 3 with images; tab_list counts each
    get("ssg_api/v1/goods/comment_list") { call ->
        val comments = commentsOf(call.require("goods_id", "缺少商品id"))
        val tabs = COMMENT_TABS.mapIndexed { type, name ->
            mapOf("name" to name, "num" to comments.count { commentType(it, type) }, "type" to type)
        }
        val type = call.int("type") ?: 0
        val list = page(comments.filter { commentType(it, type) }, call.int("page"), call.int("pageSize"))
        mapOf("comment_list" to list, "tab_list" to tabs)
    }

    // 我的收藏 (id = the collection record's id), newest first
    get("ssg_api/v1/collection/list") { call ->
        val records = collections(call.member().id).sortedByDescending { it.get("create_time").asLong }
        page(records, call.int("page"), call.int("size")).mapNotNull { record(it) }
    }

    delete("ssg_api/v1/collection/delete") { call ->
        val ids = call.list("ids").ifEmpty { fail(400, "请选择要删除的商品") }
        collections(call.member().id).removeAll { it.string("id") in ids }
        null
    }

    // 我的足迹 (id = the track record's id, create_time = when the goods was viewed), newest first
    get("ssg_api/v1/browse/list") { call ->
        val records = tracks(call.member().id).sortedByDescending { it.get("create_time").asLong }
        page(records, call.int("page"), call.int("size")).mapNotNull { record(it) }
    }

    delete("ssg_api/v1/browse/delete") { call ->
        val ids = call.list("ids").ifEmpty { fail(400, "请选择要删除的商品") }
        tracks(call.member().id).removeAll { it.string("id") in ids }
        null
    }

    // 酒证商品详情 and its specs: without a goods_id, the first wine-card goods
    get("ssg_api/v1/shop/goods_detail") { call ->
        cardGoods(call.param("goods_id"))?.let { goods ->
            JsonObject().apply { goods.entrySet().filter { it.key != "exts" }.forEach { add(it.key, it.value) } }
        } ?: fail(400, "商品不存在")
    }

    get("ssg_api/v1/shop/goods_ext") { call ->
        cardGoods(call.param("goods_id"))?.get("exts") ?: fail(400, "商品不存在")
    }
}

private val COMMENT_TABS = listOf("全部", "好评", "中差评", "有图")

private fun JsonObject.string(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

private fun StandInServer.categories(): List<JsonObject> =
    seed.getAsJsonArray("shop_categories")?.map { it.asJsonObject } ?: emptyList()

/** [id] and every category under it ("0": every category). */
private fun StandInServer.categoryAndChildren(id: String): Set<String> {
    val all = categories()
    val found = HashSet<String>()
    fun walk(parent: String) = all.filter { it.string("parent_id") == parent }.forEach { found.add(it.string("id")!!) }
    if (id != "0") found.add(id)
    walk(id)
    found.toList().forEach { walk(it) }
    return found
}

private fun StandInServer.shopGoods(): List<JsonObject> = seed.getAsJsonArray("goods")?.map { it.asJsonObject } ?: emptyList()

private fun StandInServer.goodsById(id: String?): JsonObject? = shopGoods().firstOrNull { it.string("goods_id") == id }

/** The goods card the lists and details answer: id and goods_id are both the goods id. */
private fun card(goods: JsonObject): JsonObject = JsonObject().apply {
    addProperty("id", goods.string("goods_id"))
    listOf("goods_id", "goods_name", "goods_image", "goods_price", "give", "sales").forEach { key -> goods.get(key)?.let { add(key, it) } }
}

/** A collection or track record as a goods card: id = the record's id, create_time = the record's. */
private fun StandInServer.record(record: JsonObject): JsonObject? {
    val goods = goodsById(record.string("goods_id")) ?: return null
    return card(goods).apply {
        addProperty("id", record.string("id"))
        add("create_time", record.get("create_time"))
    }
}

private fun <T> page(list: List<T>, page: Int?, size: Int?): List<T> {
    val count = size?.takeIf { it > 0 } ?: 20
    return list.drop(((page ?: 1).coerceAtLeast(1) - 1) * count).take(count)
}

private fun StandInServer.commentsOf(goodsId: String?): List<JsonObject> =
    seed.getAsJsonArray("goods_comments")?.map { it.asJsonObject }?.filter { it.string("goods_id") == goodsId } ?: emptyList()

private fun commentType(comment: JsonObject, type: Int): Boolean = when (type) {
    1 -> comment.get("star").asInt >= 4
    2 -> comment.get("star").asInt < 4
    3 -> comment.getAsJsonArray("images")?.size() ?: 0 > 0
    else -> true
}

/** The seed's records of [key] for each member (member_id), kept and changed in memory. */
private fun StandInServer.records(key: String, memberId: String): MutableList<JsonObject> =
    state(key) {
        HashMap<String, MutableList<JsonObject>>().also { map ->
            seed.getAsJsonArray(key)?.forEach { map.getOrPut(it.asJsonObject.string("member_id")!!) { ArrayList() }.add(it.asJsonObject) }
        }
    }.getOrPut(memberId) { ArrayList() }

private fun StandInServer.collections(memberId: String) = records("collections", memberId)

private fun StandInServer.tracks(memberId: String) = records("tracks", memberId)

/** The member's delivery addresses: the seed's "addresses" (member_id), kept as the address routes change them. */
fun StandInServer.addressesOf(memberId: String): MutableList<JsonObject> = records("addresses", memberId)

/** Viewing a goods item: one track per goods, moved to now. */
private fun StandInServer.track(memberId: String, goodsId: String) {
    val tracks = tracks(memberId)
    tracks.removeAll { it.string("goods_id") == goodsId }
    tracks.add(JsonObject().apply {
        addProperty("id", nextId())
        addProperty("member_id", memberId)
        addProperty("goods_id", goodsId)
        addProperty("create_time", System.currentTimeMillis() / 1000)
    })
}

/** A wine-card goods by id; without an id the first one. */
private fun StandInServer.cardGoods(id: String?): JsonObject? {
    val all = seed.getAsJsonArray("shop_goods")?.map { it.asJsonObject } ?: emptyList()
    return if (id == null) all.firstOrNull() else all.firstOrNull { it.string("goods_id") == id }
}

