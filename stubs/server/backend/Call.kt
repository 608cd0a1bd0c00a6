// Part of the backend stand-in (see StandInServer.kt): one request as a route sees it.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

/**
 * The parameters merge the query string with the body (form, JSON object or multipart text parts);
 * multipart files are kept by the server at once (see [files]).
 */
class Call(
    val server: StandInServer,
    val method: String,
    val path: String,
    val headers: Headers,
    val params: JsonObject,
    /** the JSON body as sent, when it was JSON (also an array) */
    val body: JsonElement?,
    val files: List<Upload>
) {
    /** what a route whose path ends in a star matched after its prefix (e.g. "a.png" for "images/a.png") */
    var rest = ""

    fun header(name: String): String? = headers.getFirst(name)?.takeIf { it.isNotEmpty() }

    /** A parameter as text; empty counts as absent. */
    fun param(name: String): String? {
        val value = params.get(name) ?: return null
        val text = if (value.isJsonPrimitive) value.asString else if (value.isJsonNull) null else value.toString()
        return text?.takeIf { it.isNotEmpty() }
    }

    fun require(name: String, message: String): String = param(name) ?: fail(400, message)

    fun int(name: String): Int? = param(name)?.toIntOrNull()

    /** Every value of a parameter the app repeats (a List field: `ids=1&ids=2`), or of a JSON array. */
    fun list(name: String): List<String> {
        val value = params.get(name) ?: return emptyList()
        return if (value.isJsonArray) value.asJsonArray.map { it.asString } else listOfNotNull(param(name))
    }

    /** The signed-in member from `Authorization: Bearer <token>`, or null. */
    fun memberOrNull(): Member? {
        val token = header("Authorization")?.removePrefix("Bearer")?.trim() ?: return null
        return server.memberById(server.tokens[token])
    }

    /** The signed-in member; a call without a valid token answers code 401 "请先登录". */
    fun member(): Member = memberOrNull() ?: fail(401, "请先登录")

    companion object {
        fun parse(server: StandInServer, exchange: HttpExchange, path: String): Call {
            val params = JsonObject()
            exchange.requestURI.rawQuery?.let { form(it, params) }
            val bytes = exchange.requestBody.use { it.readBytes() }
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            var body: JsonElement? = null
            val files = ArrayList<Upload>()
            when {
                bytes.isEmpty() -> {}
                type.startsWith("multipart/") -> multipart(server, bytes, type.substringAfter("boundary=").trim('"'), params, files)
                type.contains("json") || bytes.first().toInt().toChar() in "{[" -> {
                    body = JsonParser.parseString(String(bytes, Charsets.UTF_8))
                    if (body is JsonObject) body.entrySet().forEach { (key, value) -> params.add(key, value) }
                }
                else -> form(String(bytes, Charsets.UTF_8), params)
            }
            return Call(server, exchange.requestMethod.uppercase(), path, exchange.requestHeaders, params, body, files)
        }

        private fun form(text: String, params: JsonObject) {
            text.split('&').filter { it.isNotEmpty() }.forEach { pair ->
                val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
                val value = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
                // a repeated key keeps every value, in order
                when (val old = params.get(key)) {
                    null -> params.addProperty(key, value)
                    is JsonArray -> old.add(value)
                    else -> params.add(key, JsonArray().apply { add(old); add(value) })
                }
            }
        }

        /** Splits a multipart body on its boundary; text parts become parameters, file parts uploads. */
        private fun multipart(server: StandInServer, bytes: ByteArray, boundary: String, params: JsonObject, files: MutableList<Upload>) {
            // ISO-8859-1 maps every byte to one char, so the parts can be cut as text and turned back into bytes
            val text = String(bytes, Charsets.ISO_8859_1)
            text.split("--$boundary").drop(1).forEach { part ->
                if (part.startsWith("--")) return@forEach
                val head = part.removePrefix("\r\n").substringBefore("\r\n\r\n")
                val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
                val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@forEach
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: return@forEach
                val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                if (fileName == null) {
                    params.addProperty(name, String(content, Charsets.UTF_8))
                } else {
                    val contentType = head.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
                    files.add(server.keep(Upload(name, String(fileName.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8), contentType ?: "application/octet-stream", content)))
                }
            }
        }
    }
}
