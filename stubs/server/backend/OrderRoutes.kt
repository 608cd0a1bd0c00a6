// Part of the backend stand-in (see StandInServer.kt): orders: delivery addresses, the shopping cart,
// order preview and submit, the wine-card shop orders and their payment, the order list and its actions,
// logistics, after-sale requests and the member's reviews. Everything is kept per member in memory,
// starting from seed-orders.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** An unpaid order may be paid for 30 minutes from its create_time. */
private const val PAY_MINUTES = 30

private val ORDER_STATES = mapOf(1 to "待付款", 2 to "已取消", 3 to "待收货", 4 to "已完成", 5 to "已签收", 6 to "已关闭", 10 to "已退款")

private val SHOP_ORDER_STATES = mapOf("1" to "待付款", "3" to "待发货", "4" to "待收货", "7" to "已完成", "10" to "已退款")

private val REFUND_STATES = mapOf(1 to "审核中", 2 to "待寄回", 3 to "退款完成", 4 to "已拒绝", 5 to "已撤销", 6 to "待商家收货")

fun StandInServer.installOrderRoutes() {

    // 收货地址
    get("member/v1/address/list") { call -> addressesOf(call.member().id) }

    // 新增或修改收货地址: with id the member's address is changed; the first address, or one marked
    // is_default 1, becomes the only default
    post("member/v1/address/save") { call ->
        val addresses = addressesOf(call.member().id)
        val name = call.param("name")?.trim()
        val mobile = call.param("mobile")?.trim()
        val detail = call.param("address")?.trim()
        if (name.isNullOrEmpty()) fail(400, "请输入收货人姓名")
        if (mobile == null || !mobile.matches(Regex("1\\d{10}"))) fail(400, "请输入正确的手机号")
        if (call.param("province_name").isNullOrEmpty()) fail(400, "请选择所在地区")
        if (detail.isNullOrEmpty()) fail(400, "请输入详细地址")
        val id = call.param("id")
        val address = if (id == null) JsonObject().also {
            it.addProperty("id", nextId())
            it.addProperty("member_id", call.member().id)
            addresses.add(it)
        } else addresses.firstOrNull { it.str("id") == id } ?: fail(400, "地址不存在")
        address.addProperty("name", name)
        address.addProperty("mobile", mobile)
        listOf("province_name", "city_name", "district_name").forEach { address.addProperty(it, call.param(it) ?: "") }
        address.addProperty("address", detail)
        val isDefault = call.int("is_default") == 1 || addresses.size == 1
        if (isDefault) addresses.forEach { it.addProperty("is_default", 0) }
        address.addProperty("is_default", if (isDefault) 1 else address.get("is_default")?.asInt ?: 0)
        address
    }

    // 购物车: valid lines grouped by store, lines whose SKU is sold out apart, recommended goods when empty
    get("ssg_api/v1/cart/list") { call ->
        val member = call.member()
        val address = addressOf(member.id, call.param("address_id"))
        val lines = cartOf(member.id).map { cartLine(it) }
        val (valid, invalid) = lines.partition { it.str("invalid_msg") == null }
        val carts = valid.groupBy { goodsOf(it.str("goods_id"))?.str("store_id") }.map { (storeId, goods) ->
            val store = storeOf(storeId)
            mapOf(
                "goods" to goods, "shop_id" to storeId, "shop_name" to store?.str("store_name"),
                "shop_logo" to store?.str("store_logo"), "freight" to "0.00",
                "select" to if (goods.all { it.get("selected").asInt == 1 }) 1 else 0
            )
        }
        val selected = valid.filter { it.get("selected").asInt == 1 }
        mapOf(
            "address" to mapOf("address_id" to address?.str("id"), "address" to address),
            "carts" to carts,
            "invalid_goods" to invalid,
            "recommend_goods" to if (lines.isEmpty()) goodsList().take(4).map { goodsCard(it) } else emptyList(),
            "select_info" to mapOf(
                "count" to selected.size,
                "total_price" to money(selected.sumOf { it.str("price")!!.toDouble() * it.get("number").asInt }),
                "select_all" to if (valid.isNotEmpty() && selected.size == valid.size) 1 else 0
            )
        )
    }

    // 全选 / 全不选 (the sold-out lines stay as they are)
    post("ssg_api/v1/cart/select_all") { call ->
        val select = call.int("select_all") ?: fail(400, "缺少 select_all")
        cartOf(call.member().id).filter { cartLine(it).str("invalid_msg") == null }.forEach { it.addProperty("selected", select) }
        null
    }

    // 修改购物车: with cart_id that line (SKU by spec value ids, count, selected); without it the goods
    // is added, onto the line of the same SKU if there is one
    post("ssg_api/v1/cart/update") { call ->
        val cart = cartOf(call.member().id)
        val cartId = call.param("cart_id")
        val line = if (cartId != null) cart.firstOrNull { it.str("id") == cartId } ?: fail(400, "购物车商品不存在") else null
        val goodsId = line?.str("goods_id") ?: call.require("goods_id", "缺少商品id")
        val goods = goodsOf(goodsId) ?: fail(400, "商品不存在")
        val spec = call.param("spec")
        val sku = skusOf(goods).firstOrNull { spec != null && it.str("spec_value_ids") == spec }
            ?: skusOf(goods).firstOrNull { it.str("sku_id") == line?.str("sku_id") }
            ?: if (spec == null && line == null) skusOf(goods).firstOrNull() else null
        if (sku == null) fail(400, "请选择规格")
        val count = call.int("count")
        if (count != null && count < 1) fail(400, "数量至少为 1")
        if (line == null) {
            val same = cart.firstOrNull { it.str("sku_id") == sku.str("sku_id") }
            val number = (same?.get("number")?.asInt ?: 0) + (count ?: 1)
            if (number > sku.get("stock").asInt) fail(400, "超出库存了")
            val added = same ?: JsonObject().also {
                it.addProperty("id", nextId())
                it.addProperty("goods_id", goodsId)
                it.addProperty("sku_id", sku.str("sku_id"))
                cart.add(it)
            }
            added.addProperty("number", number)
            added.addProperty("selected", call.int("selected") ?: 1)
        } else {
            val number = count ?: line.get("number").asInt
            if (number > sku.get("stock").asInt) fail(400, "超出库存了")
            line.addProperty("sku_id", sku.str("sku_id"))
            line.addProperty("number", number)
            call.int("selected")?.let { line.addProperty("selected", it) }
        }
        null
    }

    // 删除购物车商品
    delete("ssg_api/v1/cart/delete") { call ->
        val ids = call.list("ids")
        if (ids.isEmpty()) fail(400, "请选择要删除的商品")
        cartOf(call.member().id).removeAll { it.str("id") in ids }
        null
    }

    // 订单预览: flag "0" the cart lines named by items, flag "1" goods items (sku_id, buy_number)
    post("ssg_api/v1/order/confirm") { call ->
        val member = call.member()
        val address = addressOf(member.id, call.param("address_id"))
        preview(member.id, call, address)
    }

    // 提交订单: an unpaid order of the previewed goods, its order no going to the cashier; the cart lines it
    // took are removed
    post("ssg_api/v1/order/submit") { call ->
        val member = call.member()
        val address = call.param("address_id")?.let { id -> addressesOf(member.id).firstOrNull { it.str("id") == id } }
            ?: fail(400, "请选择收货地址")
        val preview = preview(member.id, call, address)
        val goods = preview["goods_list"] as List<JsonObject>
        goods.forEach { line ->
            val sku = skuOf(line.str("sku_id"))
            if (sku == null || line.get("number").asInt > sku.get("stock").asInt) fail(400, "${line.str("goods_name")} 库存不足")
        }
        val store = storeOf(goodsOf(goods.first().str("goods_id"))?.str("store_id"))
        val order = JsonObject().apply {
            addProperty("id", nextId())
            addProperty("order_no", orderNo())
            addProperty("order_state", 1)
            addProperty("shop_name", store?.str("store_name"))
            addProperty("shop_logo", store?.str("store_logo"))
            addProperty("order_amount", (preview["info"] as Map<*, *>)["order_amount"] as String)
            addProperty("create_time", now())
            add("address", address)
            add("goods", JsonArray().apply {
                goods.forEach { line ->
                    add(JsonObject().apply {
                        addProperty("id", nextId())
                        listOf("goods_id", "goods_name", "sku_id").forEach { add(it, line.get(it)) }
                        addProperty("goods_image", line.str("image"))
                        addProperty("sku_name", line.str("sku_title"))
                        addProperty("goods_price", line.str("price"))
                        addProperty("goods_num", line.get("number").asInt)
                        addProperty("order_status", 0)
                    })
                }
            })
        }
        ordersOf(member.id).add(0, order)
        if (call.param("flag") != "1") {
            val ids = call.param("items")?.split(",") ?: emptyList()
            cartOf(member.id).removeAll { it.str("id") in ids }
        }
        preview + ("order_no" to order.str("order_no"))
    }

    // 我的订单: type 0 all, else that state (3 also the signed-for 5); keyword in an order no or goods name
    get("ssg_api/v1/order/list") { call ->
        val type = call.int("type") ?: 0
        val keyword = call.param("keyword")?.takeIf { it.isNotBlank() }
        val orders = ordersOf(call.member().id).filter { order ->
            val state = order.get("order_state").asInt
            (type == 0 || state == type || type == 3 && state == 5) && (keyword == null ||
                order.str("order_no")!!.contains(keyword) ||
                order.getAsJsonArray("goods").any { it.asJsonObject.str("goods_name")!!.contains(keyword, ignoreCase = true) })
        }
        pageOf(orders, call.int("page"), 20).map { orderView(it) }
    }

    // 订单详情
    get("ssg_api/v1/order/details") { call -> orderView(orderOf(call.member().id, call.param("order_id"))) }

    // 取消订单: only an unpaid one, with one of its cancel reasons
    put("ssg_api/v1/order/order_cancel") { call ->
        val order = orderOf(call.member().id, call.param("order_id"))
        if (order.get("order_state").asInt != 1) fail(400, "该订单不能取消")
        val reason = cancelReasons().firstOrNull { it.str("id") == call.param("reason_id") } ?: fail(400, "请选择取消原因")
        order.addProperty("order_state", 2)
        order.addProperty("cancel_reason", reason.str("name"))
        null
    }

    // 确认收货
    post("ssg_api/v1/order/receive") { call ->
        val order = orderOf(call.member().id, call.param("order_id"))
        if (order.get("order_state").asInt !in listOf(3, 5)) fail(400, "该订单不能确认收货")
        order.addProperty("order_state", 4)
        null
    }

    // 删除订单: only a cancelled, closed or refunded one
    delete("ssg_api/v1/order/delete") { call ->
        val orders = ordersOf(call.member().id)
        val order = orderOf(call.member().id, call.param("order_id"))
        if (order.get("order_state").asInt !in listOf(2, 6, 10)) fail(400, "该订单不能删除")
        orders.remove(order)
        null
    }

    // 再来一单: the order's goods go into the cart again, selected
    post("ssg_api/v1/order/buy_again") { call ->
        val member = call.member()
        val order = orderOf(member.id, call.param("order_id"))
        val cart = cartOf(member.id)
        order.getAsJsonArray("goods").map { it.asJsonObject }.forEach { good ->
            val line = cart.firstOrNull { it.str("sku_id") == good.str("sku_id") } ?: JsonObject().also {
                it.addProperty("id", nextId())
                it.addProperty("goods_id", good.str("goods_id"))
                it.addProperty("sku_id", good.str("sku_id"))
                it.addProperty("number", 0)
                cart.add(it)
            }
            line.addProperty("number", line.get("number").asInt + good.get("goods_num").asInt)
            line.addProperty("selected", 1)
        }
        null
    }

    // 订单的包裹
    get("ssg_api/v1/order/logistics_list") { call ->
        val order = orderOf(call.member().id, call.param("order_data"))
        parcelsOf(order).map { (good, parcel) ->
            mapOf(
                "order_id" to order.str("id"), "sku_id" to good.str("sku_id"), "goods_name" to good.str("goods_name"),
                "goods_image" to good.str("goods_image"), "express_name" to parcel.str("company_name"),
                "express_no" to parcel.str("express_no"), "status_text" to parcel.str("state_text"),
                "last_trace" to parcel.getAsJsonArray("traces")?.firstOrNull()?.asJsonObject?.str("context")
            )
        }
    }

    // 一个包裹的物流轨迹
    get("ssg_api/v1/order/logistics") { call ->
        val order = orderOf(call.member().id, call.param("order_id"))
        val parcel = parcelsOf(order).firstOrNull { it.first.str("sku_id") == call.param("sku_id") }?.second ?: fail(400, "暂无物流信息")
        mapOf("express_name" to parcel.str("company_name"), "express_no" to parcel.str("express_no"),
            "status_text" to parcel.str("state_text"), "traces" to parcel.get("traces"))
    }

    // 支付开关: which payments are offered for the code
    get("site_public/v1/pay_switch") { call ->
        seed.getAsJsonObject("pay_switch")?.get(call.param("code") ?: "") ?: mapOf("wechat" to "0", "alipay" to "0", "money" to "0")
    }

    // 第三方支付: the unpaid order's Alipay order string or WeChat Pay request; the payment itself
    // is the payer's app, which is not here, so the order stays unpaid
    post("ssg_api/v1/order/pay") { call ->
        val order = payOrderOf(call.member().id, call.param("order_id"))
        if (!order.unpaid()) fail(400, "该订单已支付")
        val amount = order.amount()
        // Both replies are made up here rather than obtained from the payment services: the sign
        // is a random token, whereas an Alipay app-pay order string carries an RSA2 signature of
        // its other fields and a WeChat Pay app request carries a signature over appid, partnerid,
        // prepayid, package, noncestr and timestamp, and the prepayid is random digits rather than
        // one issued by WeChat Pay, so neither payment SDK can take these as a payment server's
        // reply.
        when (call.param("payment")) {
            "alipay" -> "app_id=stand-in&method=alipay.trade.app.pay&biz_content=" +
                "{\"out_trade_no\":\"${order.str("order_no")}\",\"total_amount\":\"$amount\",\"subject\":\"${order.str("goods_name") ?: order.str("shop_name")}\"}" +
                "&sign_type=RSA2&sign=${randomToken()}"
            "wechat" -> mapOf(
                "appid" to "wx-stand-in", "partnerid" to "1900000109", "prepayid" to "wx" + randomDigits(20),
                "package" to "Sign=WXPay", "noncestr" to randomToken(), "timestamp" to (now()).toString(), "sign" to randomToken()
            )
            else -> fail(400, "请选择支付方式")
        }
    }

    // 酒证兑换商品: freight by the delivery province
    get("ssg_api/v1/shop/freight") { call ->
        val address = addressOf(call.member().id, call.param("address_id"))
        mapOf("freight" to if (address?.str("province_name")?.let { it.startsWith("新疆") || it.startsWith("西藏") } == true) "15.00" else "0")
    }

    // 提交酒证兑换订单: an unpaid order of one style; the order no goes to the cashier
    post("ssg_api/v1/shop/order_submit") { call ->
        val member = call.member()
        val address = call.param("address_id")?.let { id -> addressesOf(member.id).firstOrNull { it.str("id") == id } }
            ?: fail(400, "请选择收货地址")
        val goods = seed.getAsJsonArray("shop_goods")?.map { it.asJsonObject }?.firstOrNull { it.str("goods_id") == call.param("goods_id") }
            ?: fail(400, "商品不存在")
        val ext = goods.getAsJsonArray("exts").map { it.asJsonObject }.firstOrNull { it.str("goods_ext_id") == call.param("goods_ext_id") }
            ?: fail(400, "请选择款式")
        val num = call.int("num") ?: 0
        if (num < 1) fail(400, "数量至少为 1")
        if (num > ext.get("goods_ext_stock").asInt) fail(400, "库存不足")
        val order = JsonObject().apply {
            addProperty("order_no", orderNo())
            addProperty("status", "1")
            addProperty("goods_name", goods.str("goods_name"))
            addProperty("goods_image", ext.str("goods_ext_image")?.takeIf { it.isNotEmpty() } ?: goods.getAsJsonArray("goods_image")?.firstOrNull()?.asString)
            addProperty("goods_ext_style", ext.str("goods_ext_style"))
            addProperty("num", num)
            addProperty("total_price", money(ext.str("goods_ext_price")!!.toDouble() * num))
            addProperty("create_time", now())
            add("address", address)
        }
        shopOrdersOf(member.id).add(0, order)
        order.str("order_no")
    }

    // 收银台: the member's wine card balance
    get("ssg_api/v1/shop/pay_info") { call ->
        payOrderOf(call.member().id, call.param("order_no"))
        mapOf("wine_card" to wineCard(call.member()))
    }

    // 酒证支付: the balance must cover the order
    post("ssg_api/v1/shop/order_pay") { call ->
        val member = call.member()
        val order = payOrderOf(member.id, call.param("order_no"))
        if (call.param("type") != "money") fail(400, "不支持的支付方式")
        if (!order.unpaid()) fail(400, "该订单已支付")
        val price = order.amount()!!.toDouble()
        val balance = wineCard(member)
        if (balance < price) fail(400, "酒证余额不足")
        member.json.addProperty("wine_card", balance - price)
        if (order.has("order_state")) order.addProperty("order_state", 3) else order.addProperty("status", "3")
        null
    }

    // 酒证兑换订单
    get("ssg_api/v1/shop/order_list") { call ->
        pageOf(shopOrdersOf(call.member().id), call.int("page"), call.int("size")).map { shopOrderView(it) }
    }

    // 订单进度: type 0 all, else the shop orders of that status
    get("ssg_api/v1/order/progress") { call ->
        val type = call.int("type") ?: 0
        val orders = shopOrdersOf(call.member().id).filter { type == 0 || it.str("status") == type.toString() }
        pageOf(orders, call.int("page"), call.int("size")).map { order ->
            mapOf("order_no" to order.str("order_no"), "goods_name" to order.str("goods_name"), "goods_image" to order.str("goods_image"),
                "goods_num" to order.get("num").asInt, "order_amount" to order.str("total_price"),
                "status_text" to SHOP_ORDER_STATES[order.str("status")], "create_time" to order.get("create_time"))
        }
    }

    // 售后的可选项: reasons, package states and (for a return) the pick-up ways, with the default address
    get("ssg_api/v1/refund/reasons") { call ->
        val member = call.member()
        orderGoodOf(member.id, call.param("og_id"))
        val options = seed.getAsJsonObject("refund_options")
        val isReturn = call.param("goods_state") != "40"
        mapOf(
            "reasons_type" to options.get("reasons_type"),
            "package_type" to if (isReturn) options.get("package_type") else JsonArray(),
            "pick_type" to if (isReturn) options.get("pick_type") else JsonArray(),
            "return_type" to options.get("return_type"),
            "address_info" to addressOf(member.id, null)
        )
    }

    // 申请售后: for a goods of a received order with no request running; quantity up to the bought one
    post("ssg_api/v1/refund/apply") { call ->
        val member = call.member()
        val (order, good) = orderGoodOf(member.id, call.param("og_id"))
        if (order.get("order_state").asInt !in listOf(4, 5) || good.get("order_status").asInt != 0) fail(400, "该商品不能申请售后")
        val reason = call.param("reason_text") ?: fail(400, "请选择退款原因")
        val number = call.int("refund_num") ?: 0
        if (number < 1 || number > good.get("goods_num").asInt) fail(400, "申请数量不正确")
        if (call.param("pick_type_code") == "4" && call.param("address_id") == null) fail(400, "请选择取件地址")
        val isReturn = call.param("goods_state") != "40"
        refundsOf(member.id).add(0, JsonObject().apply {
            addProperty("id", nextId())
            addProperty("og_id", good.str("id"))
            addProperty("order_id", order.str("id"))
            listOf("goods_name", "goods_image", "sku_name").forEach { add(it, good.get(it)) }
            addProperty("refund_amount", money(good.str("goods_price")!!.toDouble() * number))
            addProperty("refund_num", number)
            addProperty("type_text", if (isReturn) "退货退款" else "仅退款")
            addProperty("status", 1)
            addProperty("reason_text", reason)
            addProperty("desc", call.param("desc"))
            add("images", JsonArray().apply { call.list("images").forEach { add(it) } })
            addProperty("video_path", call.param("video_path"))
            addProperty("address_id", call.param("address_id"))
            addProperty("create_time", now())
        })
        good.addProperty("order_status", 1)
        good.addProperty("status_text", "售后中")
        emptyList<Any>()
    }

    // 售后列表: type 0 running (in review, awaiting or on the way back), 1 ended
    get("ssg_api/v1/refund/list") { call ->
        val running = listOf(1, 2, 6)
        val type = call.int("type") ?: 0
        val list = refundsOf(call.member().id).filter { (it.get("status").asInt in running) == (type == 0) }
        mapOf("list" to pageOf(list, call.int("page"), 20).map { refundView(it) })
    }

    // 售后详情
    get("ssg_api/v1/refund/details") { call -> refundView(refundOf(call.member().id, call.param("id"))) }

    // 撤销售后: only while in review; the goods may be asked for again
    post("ssg_api/v1/refund/undo") { call ->
        val member = call.member()
        val refund = refundOf(member.id, call.param("id"))
        if (refund.get("status").asInt != 1) fail(400, "当前状态不能撤销")
        refund.addProperty("status", 5)
        orderGoodOf(member.id, refund.str("og_id")).second.apply {
            addProperty("order_status", 0)
            addProperty("status_text", "")
        }
        null
    }

    // 快递公司
    get("ssg_api/v1/refund/express_company") { seed.get("express_companies") }

    // 填写退货快递: only while the goods are awaited back
    post("ssg_api/v1/refund/up_shipping") { call ->
        val refund = refundOf(call.member().id, call.param("refund_id"))
        if (refund.get("status").asInt != 2) fail(400, "当前状态不能填写快递单号")
        val company = seed.getAsJsonArray("express_companies").map { it.asJsonObject }.firstOrNull { it.str("company_code") == call.param("company_code") }
            ?: fail(400, "请选择快递公司")
        val expressNo = call.param("express_no")?.trim()
        if (expressNo.isNullOrEmpty()) fail(400, "请输入快递单号")
        refund.addProperty("company_name", company.str("company_name"))
        refund.addProperty("express_no", expressNo)
        refund.addProperty("express_desc", call.param("desc"))
        refund.add("express_images", JsonArray().apply { call.list("images").forEach { add(it) } })
        refund.addProperty("status", 6)
        null
    }

    // 我的评价: type 1 the goods of completed orders still to review, else the member's reviews
    get("ssg_api/v1/goods/comment_mine") { call ->
        val member = call.member()
        val list = if (call.int("type") == 1) {
            ordersOf(member.id).filter { it.get("order_state").asInt == 4 }.flatMap { order ->
                order.getAsJsonArray("goods").map { it.asJsonObject }.filter { it.get("commented")?.asBoolean != true }
            }.map { good ->
                mapOf("id" to good.str("id"), "goods_id" to good.str("goods_id"), "goods_image" to good.str("goods_image"),
                    "goods_name" to good.str("goods_name"), "goods_sku_name" to good.str("sku_name"), "goods_num" to good.get("goods_num").asInt)
            }
        } else commentsOfMember(member.id)
        pageOf(list, call.int("page"), 20)
    }

    // 删除评价
    delete("ssg_api/v1/goods/comment_delete") { call ->
        val comments = commentsOfMember(call.member().id)
        val comment = comments.firstOrNull { it.str("id") == call.param("id") } ?: fail(400, "评价不存在")
        comments.remove(comment)
        seed.getAsJsonArray("goods_comments")?.remove(comment)
        null
    }

    // 发表评价: a goods still to review; the review also shows on the goods page
    post("ssg_api/v1/goods/comment_push") { call ->
        val member = call.member()
        val (_, good) = orderGoodOf(member.id, call.param("id"))
        if (good.get("commented")?.asBoolean == true) fail(400, "该商品已评价")
        val content = call.param("content")?.trim()
        if (content.isNullOrEmpty()) fail(400, "请填写评价内容")
        val comment = JsonObject().apply {
            addProperty("id", nextId())
            listOf("goods_id", "goods_name", "goods_image").forEach { add(it, good.get(it)) }
            addProperty("goods_sku_name", good.str("sku_name"))
            addProperty("goods_num", good.get("goods_num").asInt)
            addProperty("nickname", member.nickname)
            addProperty("avatar", member.avatar)
            addProperty("content", content)
            add("images", JsonArray().apply { call.list("images").forEach { add(it) } })
            addProperty("video", call.param("video"))
            addProperty("video_cover", call.param("video_cover"))
            addProperty("star", 5)
            addProperty("is_show", 1)
            addProperty("create_time", now())
        }
        commentsOfMember(member.id).add(0, comment)
        seed.getAsJsonArray("goods_comments")?.add(comment)
        good.addProperty("commented", true)
        null
    }
}

private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

private fun now(): Long = System.currentTimeMillis() / 1000

private fun money(value: Double): String = String.format(Locale.US, "%.2f", value)

private fun StandInServer.orderNo(): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date()) + randomDigits(4)

private fun <T> pageOf(list: List<T>, page: Int?, size: Int?): List<T> {
    val count = size?.takeIf { it > 0 } ?: 20
    return list.drop(((page ?: 1).coerceAtLeast(1) - 1) * count).take(count)
}

/** The seed's per-member records of [key] (member_id), kept and changed in memory. */
private fun StandInServer.memberRecords(key: String, memberId: String): MutableList<JsonObject> =
    state("orders:$key") {
        HashMap<String, MutableList<JsonObject>>().also { map ->
            seed.getAsJsonArray(key)?.forEach {
                val record = it.asJsonObject.deepCopy()
                // an unpaid seed order starts its 30 minutes when the server starts
                if (record.get("order_state")?.asInt == 1 || record.str("status") == "1") record.addProperty("create_time", now())
                map.getOrPut(record.str("member_id")!!) { ArrayList() }.add(record)
            }
        }
    }.getOrPut(memberId) { ArrayList() }

fun StandInServer.cartOf(memberId: String) = memberRecords("carts", memberId)

fun StandInServer.ordersOf(memberId: String) = memberRecords("orders", memberId)

fun StandInServer.shopOrdersOf(memberId: String) = memberRecords("shop_orders", memberId)

fun StandInServer.refundsOf(memberId: String) = memberRecords("refunds", memberId)

fun StandInServer.commentsOfMember(memberId: String) = memberRecords("member_comments", memberId)

private fun StandInServer.goodsList(): List<JsonObject> = seed.getAsJsonArray("goods")?.map { it.asJsonObject } ?: emptyList()

private fun StandInServer.goodsOf(goodsId: String?): JsonObject? = goodsList().firstOrNull { it.str("goods_id") == goodsId }

private fun skusOf(goods: JsonObject): List<JsonObject> = goods.getAsJsonObject("specs")?.getAsJsonArray("skus")?.map { it.asJsonObject } ?: emptyList()

private fun StandInServer.skuOf(skuId: String?): JsonObject? = goodsList().flatMap { skusOf(it) }.firstOrNull { it.str("sku_id") == skuId }

private fun StandInServer.storeOf(storeId: String?): JsonObject? =
    seed.getAsJsonArray("stores")?.map { it.asJsonObject }?.firstOrNull { it.str("store_id") == storeId }

private fun goodsCard(goods: JsonObject): JsonObject = JsonObject().apply {
    addProperty("id", goods.str("goods_id"))
    listOf("goods_id", "goods_name", "goods_image", "goods_price", "give", "sales").forEach { key -> goods.get(key)?.let { add(key, it) } }
}

/** The member's address [addressId], else the default, else the first. */
private fun StandInServer.addressOf(memberId: String, addressId: String?): JsonObject? {
    val addresses = addressesOf(memberId)
    return addresses.firstOrNull { it.str("id") == addressId }
        ?: addresses.firstOrNull { it.get("is_default")?.asInt == 1 } ?: addresses.firstOrNull()
}

/** A cart record as the app's cart line; a sold-out or vanished SKU carries invalid_msg. */
private fun StandInServer.cartLine(record: JsonObject): JsonObject {
    val goods = goodsOf(record.str("goods_id"))
    val sku = goods?.let { g -> skusOf(g).firstOrNull { it.str("sku_id") == record.str("sku_id") } }
    return JsonObject().apply {
        addProperty("id", record.str("id"))
        addProperty("goods_id", record.str("goods_id"))
        addProperty("goods_name", goods?.str("goods_name"))
        addProperty("image", sku?.str("image_url") ?: goods?.str("goods_image"))
        addProperty("sku_id", record.str("sku_id"))
        addProperty("sku_title", sku?.str("sku_title"))
        addProperty("spec", sku?.str("spec_value_ids"))
        addProperty("price", sku?.str("sale_price") ?: goods?.str("goods_price"))
        addProperty("give", sku?.str("return_packet"))
        addProperty("number", record.get("number").asInt)
        addProperty("selected", record.get("selected")?.asInt ?: 0)
        addProperty("stock", sku?.get("stock")?.asInt ?: 0)
        if (sku == null || sku.get("stock").asInt == 0) addProperty("invalid_msg", "该规格已售罄")
    }
}

/** The goods of an order preview with its address and fees. */
private fun StandInServer.preview(memberId: String, call: Call, address: JsonObject?): Map<String, Any?> {
    val items = call.param("items") ?: fail(400, "请选择商品")
    val goods = if (call.param("flag") == "1") {
        val goods = goodsOf(items) ?: fail(400, "商品不存在")
        val sku = skusOf(goods).firstOrNull { it.str("sku_id") == call.param("sku_id") } ?: fail(400, "请选择规格")
        val number = call.int("buy_number")?.takeIf { it > 0 } ?: fail(400, "请选择购买数量")
        listOf(cartLine(JsonObject().apply {
            addProperty("id", "")
            addProperty("goods_id", goods.str("goods_id"))
            addProperty("sku_id", sku.str("sku_id"))
            addProperty("number", number)
            addProperty("selected", 1)
        }))
    } else {
        val ids = items.split(",")
        cartOf(memberId).filter { it.str("id") in ids }.map { cartLine(it) }
    }
    if (goods.isEmpty()) fail(400, "请选择商品")
    val amount = goods.sumOf { it.str("price")!!.toDouble() * it.get("number").asInt }
    val give = goods.sumOf { (it.str("give")?.filter { c -> c.isDigit() }?.toIntOrNull() ?: 0) * it.get("number").asInt }
    return mapOf(
        "member_info" to mapOf("address_id" to address?.str("id"), "address" to address),
        "goods_list" to goods,
        "info" to mapOf("shipping_fee" to "0.00", "order_amount" to money(amount), "give" to "赠送${give}酒证"),
        "freight" to "0"
    )
}

private fun StandInServer.cancelReasons(): List<JsonObject> = seed.getAsJsonArray("order_cancel_reasons")?.map { it.asJsonObject } ?: emptyList()

private fun StandInServer.orderOf(memberId: String, orderId: String?): JsonObject =
    ordersOf(memberId).firstOrNull { it.str("id") == orderId } ?: fail(400, "订单不存在")

/** An order as the app reads it: state text, minutes to pay, the cancel reasons of an unpaid one. */
private fun StandInServer.orderView(order: JsonObject): JsonObject = order.deepCopy().apply {
    val state = get("order_state").asInt
    addProperty("order_state_text", ORDER_STATES[state])
    addProperty("pay_minutes", PAY_MINUTES)
    add("order_cancel_reason", if (state == 1) JsonArray().apply { cancelReasons().forEach { add(it) } } else JsonArray())
    remove("logistics")
}

/** The order and one of its goods by the goods' id (og_id). */
private fun StandInServer.orderGoodOf(memberId: String, ogId: String?): Pair<JsonObject, JsonObject> {
    ordersOf(memberId).forEach { order ->
        order.getAsJsonArray("goods").map { it.asJsonObject }.firstOrNull { it.str("id") == ogId }?.let { return order to it }
    }
    fail(400, "订单商品不存在")
}

/** The parcels of a shipped order: each goods with its logistics record (by sku_id). */
private fun parcelsOf(order: JsonObject): List<Pair<JsonObject, JsonObject>> {
    val logistics = order.getAsJsonArray("logistics")?.map { it.asJsonObject } ?: emptyList()
    return order.getAsJsonArray("goods").map { it.asJsonObject }.mapNotNull { good ->
        logistics.firstOrNull { it.str("sku_id") == good.str("sku_id") }?.let { good to it }
    }
}

/** The order the cashier pays, by its order no: a wine-card shop order or a goods order. */
private fun StandInServer.payOrderOf(memberId: String, orderNo: String?): JsonObject =
    (shopOrdersOf(memberId) + ordersOf(memberId)).firstOrNull { it.str("order_no") == orderNo } ?: fail(400, "订单不存在")

/** Unpaid: a shop order's status "1", a goods order's order_state 1. */
private fun JsonObject.unpaid(): Boolean = str("status") == "1" || get("order_state")?.asInt == 1

private fun JsonObject.amount(): String? = str("total_price") ?: str("order_amount")

private fun shopOrderView(order: JsonObject): JsonObject = order.deepCopy().apply {
    addProperty("status_text", SHOP_ORDER_STATES[str("status")])
    remove("address")
}

private fun StandInServer.refundOf(memberId: String, id: String?): JsonObject =
    refundsOf(memberId).firstOrNull { it.str("id") == id } ?: fail(400, "售后申请不存在")

private fun refundView(refund: JsonObject): JsonElement = refund.deepCopy().apply {
    addProperty("status_text", REFUND_STATES[get("status").asInt])
}
