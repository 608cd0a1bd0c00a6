// Stands in for the app's backend, which does not exist: a plain HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) with in-memory state, loaded from seed.json and kept from what the app sends.
// Tests and the start runner start it in-process and point RequestServer's domain at `domain`.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/** A route's answer: the `data` of the envelope (a JsonElement, map, list or plain object), or null. */
typealias Handler = (Call) -> Any?

/** Ends a route with another code than 200: HTTP 200, `{"code":code,"message":message,"data":data}`. */
class Failure(val code: Int, message: String, val data: Any? = null) : RuntimeException(message)

fun fail(code: Int, message: String, data: Any? = null): Nothing = throw Failure(code, message, data)

/** A route's answer with its own message in place of "success": `{"code":200,"message":message,"data":data}`. */
class Said(val message: String, val data: Any? = null)

/** One SMS code sent to a phone for a purpose (the app's `param`), and the token it was exchanged for. */
class Sms(val phone: String, val purpose: String, val code: String) {
    var token: String? = null
    var used = false
}

/** A file the app uploaded; served back at `url`. */
class Upload(val field: String, val fileName: String, val contentType: String, val bytes: ByteArray) {
    var url = ""
}

/** Each area installs its routes from its own file; add one line per area here. */
private val AREAS: List<StandInServer.() -> Unit> = listOf(
    StandInServer::installAccountRoutes,
    StandInServer::installStartRoutes,
    StandInServer::installShopRoutes,
    StandInServer::installRedPacketRoutes,
    StandInServer::installTeamRoutes,
    StandInServer::installOrderRoutes,
    StandInServer::installVerifyRoutes,
)

class StandInServer {

    private val routes = HashMap<String, Handler>()
    private var http: HttpServer? = null
    private val random = SecureRandom()
    private var lastId = 10000L
    private val states = HashMap<String, Any>()

    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /** `http://127.0.0.1:PORT/`, with the trailing slash: the app's RequestServer domain. */
    var domain = ""
        private set

    /** seed.json and every seed-*.json beside it, merged by top-level key, `{domain}` filled in. */
    var seed = JsonObject()
        private set

    val members = ArrayList<Member>()
    /** login token -> member id */
    val tokens = HashMap<String, String>()
    /** every SMS code sent, oldest first */
    val sms = ArrayList<Sms>()
    /** upload id -> file */
    val uploads = HashMap<String, Upload>()
    /** WeChat bind token (answered with code 10502) -> the WeChat auth code waiting for a phone */
    val wechatBindTokens = HashMap<String, String>()

    init {
        get("images/*") { call -> Bytes("image/png", solidPng(call.rest)) }
        get("uploads/*") { call -> uploads[call.rest.substringBefore('.')]?.let { Bytes(it.contentType, it.bytes) } ?: fail(404, "文件不存在") }
        AREAS.forEach { it(this) }
    }

    fun route(method: String, path: String, handler: Handler) {
        routes["$method $path"] = handler
    }

    fun get(path: String, handler: Handler) = route("GET", path, handler)
    fun post(path: String, handler: Handler) = route("POST", path, handler)
    fun put(path: String, handler: Handler) = route("PUT", path, handler)
    fun delete(path: String, handler: Handler) = route("DELETE", path, handler)

    fun start(): StandInServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        domain = "http://127.0.0.1:${server.address.port}/"
        seed = loadSeed()
        seed.getAsJsonArray("members")?.forEach { members.add(Member(it.asJsonObject)) }
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** An area's own state, made on first use (e.g. `state("cart") { HashMap<String, JsonArray>() }`). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> state(key: String, init: () -> T): T = synchronized(this) { states.getOrPut(key, init) as T }

    /** A fresh id for anything the app creates (members, orders, addresses ...). */
    fun nextId(): String = synchronized(this) { (++lastId).toString() }

    fun randomToken(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    fun randomDigits(count: Int): String = (1..count).joinToString("") { random.nextInt(10).toString() }

    fun url(path: String) = domain + path

    fun member(phone: String?): Member? = members.firstOrNull { phone != null && it.phone == phone }

    fun memberById(id: String?): Member? = members.firstOrNull { id != null && it.id == id }

    /** The latest SMS code sent to [phone] for [purpose] (what the user would read on the phone). */
    fun smsCode(phone: String, purpose: String): String? = synchronized(this) { sms.lastOrNull { it.phone == phone && it.purpose == purpose }?.code }

    /** Signs [member] in: the token the app then sends as `Authorization: Bearer <token>`. */
    fun issueToken(member: Member): String = randomToken().also { tokens[it] = member.id }

    /** Spends the token of a checked SMS code (header Captcha-SMS-Token); fails unless it was issued for [purpose] (and [phone]). */
    fun takeSmsToken(token: String?, purpose: String, phone: String? = null): Sms {
        val sent = sms.firstOrNull { token != null && it.token == token && !it.used && it.purpose == purpose }
        if (sent == null || (phone != null && sent.phone != phone)) fail(400, "短信验证码已失效，请重新获取")
        sent.used = true
        return sent
    }

    /** Keeps an uploaded file and gives it the URL it is served back at. */
    fun keep(upload: Upload): Upload {
        val id = nextId()
        val extension = upload.fileName.substringAfterLast('.', "").takeIf { it.matches(Regex("[A-Za-z0-9]{1,5}")) }
        upload.url = url("uploads/$id" + (extension?.let { ".$it" } ?: ""))
        uploads[id] = upload
        return upload
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        var status = 200
        val body: Any = try {
            val call = Call.parse(this, exchange, path)
            val handler = routes["${call.method} $path"] ?: routes.entries.firstOrNull { (key, _) ->
                key.endsWith("/*") && "${call.method} $path".startsWith(key.dropLast(1))
            }?.also { call.rest = path.removePrefix(it.key.substringAfter(' ').dropLast(1)) }?.value
            if (handler == null) {
                System.err.println("StandInServer: no route for ${call.method} $path")
                status = 404
                envelope(404, "no route: ${call.method} $path", null)
            } else {
                val data = handler(call)
                data as? Bytes ?: (data as? Said)?.let { envelope(200, it.message, it.data) } ?: envelope(200, "success", data)
            }
        } catch (e: Failure) {
            envelope(e.code, e.message ?: "", e.data)
        } catch (e: Exception) {
            e.printStackTrace()
            envelope(500, e.toString(), null)
        }
        val bytes = (body as? Bytes)?.bytes ?: (body as String).toByteArray()
        exchange.responseHeaders.set("Content-Type", (body as? Bytes)?.contentType ?: "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: Int, message: String, data: Any?): String {
        val json = JsonObject()
        json.addProperty("code", code)
        json.addProperty("message", message)
        if (data != null) json.add("data", gson.toJsonTree(data))
        return gson.toJson(json)
    }

    private fun loadSeed(): JsonObject {
        val root = File(System.getProperty("basedir") ?: System.getProperty("user.dir"))
        val dir = File(root, "stubs/server/backend")
        val files = (dir.listFiles { file -> file.name.matches(Regex("seed(-.+)?\\.json")) } ?: emptyArray()).sorted()
        check(files.isNotEmpty()) { "StandInServer: no seed.json in $dir" }
        val merged = JsonObject()
        files.forEach { file ->
            JsonParser.parseString(file.readText().replace("{domain}", domain)).asJsonObject.entrySet().forEach { (key, value) ->
                val old = merged.get(key)
                if (old is JsonArray && value is JsonArray) old.addAll(value) else merged.add(key, value)
            }
        }
        return merged
    }

    /** A raw (non-envelope) answer: uploaded files and seed images. */
    class Bytes(val contentType: String, val bytes: ByteArray)

    /** A 48x48 PNG of one colour picked from [name], so different images tell apart. */
    private fun solidPng(name: String): ByteArray {
        val colours = intArrayOf(0xC0392B, 0x2980B9, 0x27AE60, 0x8E44AD, 0xD35400, 0x16A085, 0x7F8C8D, 0xF39C12)
        val rgb = colours[Math.floorMod(name.hashCode(), colours.size)]
        val size = 48
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels).use { out ->
            repeat(size) {
                out.write(0)
                repeat(size) { out.write(rgb shr 16); out.write(rgb shr 8 and 0xFF); out.write(rgb and 0xFF) }
            }
        }
        val png = ByteArrayOutputStream()
        val data = DataOutputStream(png)
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, bytes: ByteArray) {
            val crc = CRC32()
            crc.update(type.toByteArray())
            crc.update(bytes)
            data.writeInt(bytes.size)
            data.write(type.toByteArray())
            data.write(bytes)
            data.writeInt(crc.value.toInt())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return png.toByteArray()
    }
}
