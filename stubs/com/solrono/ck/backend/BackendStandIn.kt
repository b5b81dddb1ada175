// Stands in for the app's backend (the server behind ApiConfig.getBaseUrl()): a small HTTP server
// on 127.0.0.1 that answers AppApiService's endpoints from memory and checks the signed bodies.
package com.solrono.ck.backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrono.ck.util.HmacSigner
import com.solrono.ck.util.QueryStringBuilder
import com.solrono.ck.util.TokenGenerator
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

object BackendStandIn {
    private class Refused(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val oneKeyIds = ConcurrentHashMap<String, String>()
    private val userIds = ConcurrentHashMap<String, Int>()
    private val locked: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val deletions = ConcurrentHashMap<String, Long>()
    private var url: String? = null

    /** Phones whose login answers billStatus TRUE. */
    val withBills: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Name and ID card number per phone, answered by personal/findOne. */
    val identities = ConcurrentHashMap<String, Pair<String, String>>()
    /** Every gui-yin body received, in order. */
    val attributions = CopyOnWriteArrayList<Map<String, String>>()
    /** The params the last signed request decrypted to. */
    @Volatile var lastParams: Map<String, String> = emptyMap()
    @Volatile var latestVersion = "1.1.7"
    @Volatile var pureStatus = 0
    @Volatile var forceUpdate = 2

    /** Starts the server once (per class loader) and returns its base URL. */
    @Synchronized
    fun start(): String = url ?: run {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.createContext("/") { handle(it) }
        server.executor = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
        // The dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        "http://127.0.0.1:${server.address.port}/".also { url = it; println("[backend] listening on $it") }
    }

    /** The last SMS code sent to phone and not yet used. */
    fun lastCode(phone: String): String? = codes[phone]

    /** Puts phone's account in the deletion cooling period (ending in seven days). */
    fun markPendingDeletion(phone: String) {
        deletions[phone] = System.currentTimeMillis() + 7 * 24 * 3600_000L
    }

    fun isLocked(phone: String) = phone in locked

    /** Ends every session, so the tokens the app holds are unknown from now on. */
    fun expireSessions() = sessions.clear()

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.removePrefix("/")
            val body = ex.requestBody.readBytes()
            if (path.startsWith("apk/")) return send(ex, ByteArray(256 * 1024) { (it % 251).toByte() }, "application/vnd.android.package-archive")
            val answer = try {
                ok(route(path, ex, body))
            } catch (e: Refused) {
                fail(e.code, e.message)
            } catch (e: Exception) {
                fail(400, "请求无效: $e")
            }
            send(ex, gson.toJson(answer).toByteArray(), "application/json;charset=UTF-8")
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun ok(data: Any?) = mapOf("status" to 1, "code" to 200, "errorCode" to 0, "message" to "success", "data" to data)

    private fun fail(code: Int, message: String?) = mapOf("status" to 0, "code" to 200, "errorCode" to code, "message" to message)

    private fun route(path: String, ex: HttpExchange, body: ByteArray): Any? = when (path) {
        "tcdc/app/apk/query-fresh/v1" -> version(json(body))
        "tcdc/app/business/gui-yin" -> "success".also { attributions += json(body) }
        "tcdc/user-info/findOneById" -> mapOf("phone" to user(ex)).also { signed(body) }
        "tcdc/user-info/personal/findOne" -> user(ex).let { phone ->
            useCode(phone, signed(body)["code"])
            mapOf("name" to identities[phone]?.first, "idCard" to identities[phone]?.second)
        }
        "tcdc/app/captcha-destroy" -> deletionState(signed(body).phone())
        "tcdc/app/captcha" -> signed(body).phone().let { phone ->
            if (phone in locked) throw Refused(1002, "该手机号已被锁定")
            val code = (100000 + random.nextInt(900000)).toString()
            codes[phone] = code
            println("[backend] SMS code for $phone: $code")
            deletionState(phone) + ("message" to "验证码发送成功")
        }
        "tcdc/app/login-check-code" -> signed(body).let { p ->
            val phone = p.phone()
            if (phone in locked) throw Refused(1002, "该手机号已被锁定")
            useCode(phone, p["code"])
            session(phone, ex)
        }
        "tcdc/app/lock-phone" -> "锁定成功".also { locked += signed(body).phone() }
        "tcdc/app/one-login-phone" -> signed(body)["token"].orEmpty().let { token ->
            val phone = token.removePrefix("onekey:")
            if (!token.startsWith("onekey:") || phone.isEmpty()) throw Refused(1003, "一键登录校验失败")
            val uuId = UUID.randomUUID().toString()
            oneKeyIds[uuId] = phone
            deletionState(phone) + mapOf("operateFlag" to true, "phone" to phone, "uuId" to uuId, "message" to "获取成功")
        }
        "tcdc/app/login" -> signed(body).let { p ->
            val phone = p.phone()
            if (oneKeyIds.remove(p["uuId"].orEmpty()) != phone) throw Refused(1004, "一键登录已失效，请重试")
            if (phone in locked) throw Refused(1002, "该手机号已被锁定")
            session(phone, ex)
        }
        else -> if (path.startsWith("tcdc/app/ocr/identify/ks/")) ocr(path.substringAfterLast('/'), ex, body) else throw Refused(404, "接口不存在")
    }

    private fun Map<String, String>.phone() = get("phone")?.takeIf { it.isNotEmpty() } ?: throw Refused(1000, "手机号不能为空")

    private fun json(body: ByteArray): Map<String, String> =
        gson.fromJson(String(body), object : TypeToken<Map<String, String>>() {}.type) ?: emptyMap()

    /** Checks the signature over h5Id and requestParam's first 100 characters, then decrypts. */
    private fun signed(body: ByteArray): Map<String, String> {
        val b = json(body)
        val param = b["requestParam"] ?: throw Refused(400, "缺少 requestParam")
        val key = TokenGenerator.generateToken("YOUR_AES_KEY")
        val query = QueryStringBuilder.buildQuery(mapOf("h5Id" to b["h5Id"].orEmpty(), "requestParam" to param.take(100)), "&")
        if (HmacSigner.sign(query, key) != b["signature"]) throw Refused(401, "签名校验失败")
        val raw = Base64.getDecoder().decode(param)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(raw, 0, 16))
        return json(cipher.doFinal(raw, 16, raw.size - 16)).also { lastParams = it }
    }

    private fun user(ex: HttpExchange) =
        sessions[ex.requestHeaders.getFirst("Authorization").orEmpty()] ?: throw Refused(10000, "登录已失效，请重新登录")

    private fun useCode(phone: String, code: String?) {
        if (code == null || !codes.remove(phone, code)) throw Refused(1001, "验证码错误")
    }

    private fun deletionState(phone: String) = deletions[phone].let {
        mapOf("destroyFlag" to if (it != null) "TRUE" else "FALSE", "destroyAt" to (it?.toString() ?: "-1"))
    }

    /** A login ends a pending deletion; a phone's first login is a new user (userMode TRUE). */
    private fun session(phone: String, ex: HttpExchange): Map<String, Any> {
        val isNew = !userIds.containsKey(phone)
        val id = userIds.computeIfAbsent(phone) { 10000 + userIds.size }
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = phone
        deletions.remove(phone)
        return mapOf(
            "authorization" to token, "phone" to phone, "userId" to id,
            "deviceCode" to ex.requestHeaders.getFirst("appChannel").orEmpty(),
            "billStatus" to if (phone in withBills) "TRUE" else "FALSE", "userMode" to if (isNew) "TRUE" else "FALSE",
        )
    }

    private fun ocr(side: String, ex: HttpExchange, body: ByteArray): Map<String, String> {
        user(ex)
        if (side != "front" && side != "back") throw Refused(400, "证件面只能是 front 或 back")
        val image = filePart(ex.requestHeaders.getFirst("Content-Type"), body)
        return if (image != null && ImageIO.read(ByteArrayInputStream(image)) != null) {
            mapOf("ocrFlag" to "TRUE", "message" to "识别成功")
        } else {
            mapOf("ocrFlag" to "FALSE", "message" to "图片无法识别，请重新上传")
        }
    }

    private fun filePart(contentType: String?, body: ByteArray): ByteArray? {
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        val part = String(body, Charsets.ISO_8859_1).split("--$boundary").firstOrNull { "name=\"file\"" in it } ?: return null
        val start = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return null
        return part.substring(start + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    /** The app's package as known, with the newest one as lastPackage when it is newer. */
    private fun version(p: Map<String, String>): Map<String, Any?> {
        val current = p["apkVersion"] ?: throw Refused(400, "缺少 apkVersion")
        val newest = mapOf(
            "apkName" to "ck", "apkVersion" to latestVersion, "apkUrl" to "${url}apk/ck-$latestVersion.apk",
            "apkInfo" to "新版本 $latestVersion", "forceUpdate" to forceUpdate, "pureStatus" to pureStatus,
        )
        return mapOf(
            "apkName" to "ck", "apkVersion" to current, "lastApkVersion" to latestVersion, "channelType" to p["channelType"],
            "sourceType" to p["sourceType"], "pureStatus" to pureStatus, "forceUpdate" to forceUpdate,
            "lastPackage" to if (compare(latestVersion, current) > 0) newest else null,
        )
    }

    private fun compare(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        return (0 until maxOf(x.size, y.size)).map { (x.getOrElse(it) { 0 }).compareTo(y.getOrElse(it) { 0 }) }.firstOrNull { it != 0 } ?: 0
    }
}
