// Stand-in for the app's own REST backend, which is not in this repository: a small in-process server of every endpoint the *Api interfaces declare, keeping its state in memory.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Accounts (one per device id, or by email and password), opaque bearer tokens that expire and
 * rotate on refresh, profiles, push tokens, VPN keys and the tunnel config derived from them,
 * subscriptions (free until [setSubscription]), the app catalog and app config from its settings,
 * per-account sync manifest versions and feedback tickets.
 *
 * Bound to the loopback address on a free port: [start], then point the app at [baseUrl].
 */
class BackendStandIn {

    // ---- settings (tests may change them) ----
    var accessTtlMs = 15 * 60_000L
    var refreshTtlMs = 30L * 24 * 3_600_000
    var feedbackIntervalMs = 60_000L
    var freeSessionSeconds = 600
    var minClientVersion: String? = null
    var tunnelPort = 51820
    var tunnelSubnet = "10.66.0"
    var appVersion = "1.2.0"
    var adsEnabled = true
    var downloadUrl = "https://play.google.com/store/apps/details?id=net.norlatro.tunnels"
    var releaseNotes: String? = null
    var schemaEpoch = 1L
    /** When false, `api/app/config` answers 503, as a backend whose config service is down. */
    var configAvailable = true
    /** When false, `api/Feedback` answers 503, as a backend whose ticket service is down. */
    var feedbackAvailable = true
    /** When false, `api/auth/refresh-token` answers 503, as a backend whose token service is down. */
    var refreshAvailable = true
    /** Announcements the app fetches at start-up: (id, title, body). */
    var announcements: List<Triple<String, String, String>> = emptyList()
    var catalog: List<CatalogEntry> = listOf(
        CatalogEntry("org.telegram.messenger", "Telegram", "تلگرام", true, "social"),
        CatalogEntry("com.whatsapp", "WhatsApp", "واتس‌اپ", true, "social"),
        CatalogEntry("com.instagram.android", "Instagram", "اینستاگرام", false, "social"),
        CatalogEntry("com.google.android.youtube", "YouTube", "یوتیوب", false, "video"),
    )
        set(value) { field = value; catalogVersion++ }

    class CatalogEntry(val packageName: String, val nameEn: String?, val nameFa: String?, val isFree: Boolean, val category: String?)

    class Account(val id: String, val deviceId: String?, var email: String?, var passwordHash: String?) {
        var fullName: String? = null
        var emailVerified = false
        var active = true
        val createdAt = Instant.now()
        var lastLoginAt: Instant? = null
        var plan = "free"
        var planExpiresAt: Instant? = null
        var noAdsLifetime = false
        val pushTokens = linkedSetOf<String>()
        var publicKey: String? = null
        var keyRegisteredAt: Instant? = null
        var configVersion = 0L
        var address = 0
        var lastFeedbackAt = Long.MIN_VALUE
        val versions = mutableMapOf("subscription" to 1L, "quota" to 1L, "profile" to 1L)
        val codes = mutableMapOf<String, String>()
    }

    class Ticket(val id: String, val accountId: String, val message: String, val appVersion: String?, val platform: String?, val locale: String?)

    private class Token(val accountId: String, val expiresAt: Long, val pair: String)

    private val gson = Gson()
    private val random = SecureRandom()
    private val lock = Any()
    private val accounts = linkedMapOf<String, Account>()
    private val accessTokens = mutableMapOf<String, Token>()
    private val refreshTokens = mutableMapOf<String, Token>()
    private val nonces = mutableSetOf<String>()
    private var catalogVersion = 1L
    private var nextAddress = 2
    private var clockOffsetMs = 0L
    private val serverKey: String = KeyPairGenerator.getInstance("X25519").generateKeyPair().public.encoded
        .let { Base64.getEncoder().encodeToString(it.copyOfRange(it.size - 32, it.size)) }
    private val obfuscation = (1..4).map { random.nextInt(Int.MAX_VALUE).toLong() + 5 }

    /** Every request received, as "METHOD path" (path without the leading slash), in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Every feedback message received, in order. */
    val tickets = mutableListOf<Ticket>()

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    val baseUrl: String
        get() = server!!.address.let { "http://${it.hostString}:${it.port}/" }

    fun start(): BackendStandIn {
        val pool = Executors.newFixedThreadPool(4)
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
            this.executor = pool
            start()
        }
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /** The server's clock, which a test may move forward to expire tokens. */
    fun now(): Long = System.currentTimeMillis() + clockOffsetMs

    fun advanceClock(ms: Long) = synchronized(lock) { clockOffsetMs += ms }

    fun account(deviceId: String): Account? = synchronized(lock) { accounts.values.firstOrNull { it.deviceId == deviceId } }

    /** Sets an account's plan ("free", "premium", "no_ads"...) and its expiry (null: none). */
    fun setSubscription(deviceId: String, plan: String, expiresAt: Instant?, noAdsLifetime: Boolean = false) = synchronized(lock) {
        val account = account(deviceId) ?: error("no account for device $deviceId")
        account.plan = plan
        account.planExpiresAt = expiresAt
        account.noAdsLifetime = noAdsLifetime
        account.configVersion++
        bump(account, "subscription", "profile")
    }

    fun setAccountActive(deviceId: String, active: Boolean) = synchronized(lock) {
        val account = account(deviceId) ?: error("no account for device $deviceId")
        account.active = active
        bump(account, "profile")
    }

    /** Revokes every access token, as if they had all expired; refresh tokens stay valid. */
    fun expireAccessTokens() = synchronized(lock) { accessTokens.clear() }

    // ---- HTTP ----

    private class Reply(val status: Int, val body: Any?, val text: Boolean = false)

    private class Fail(val status: Int, val code: String, message: String, val action: String? = null) : Exception(message)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            synchronized(lock) { route(exchange) }
        } catch (failure: Fail) {
            Reply(failure.status, mapOf("code" to failure.code, "message" to failure.message, "action" to failure.action,
                "retryable" to (failure.status == 429), "errors" to listOf(failure.message)))
        } catch (e: Exception) {
            Reply(500, mapOf("code" to "INTERNAL_ERROR", "message" to e.toString(), "retryable" to true))
        }
        val bytes = when {
            reply.body == null -> ByteArray(0)
            reply.text -> reply.body.toString().toByteArray()
            else -> gson.toJson(reply.body).toByteArray()
        }
        exchange.responseHeaders.set("Content-Type", if (reply.text) "text/plain; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun route(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path.trim('/')
        val method = exchange.requestMethod
        val body: JsonObject by lazy {
            val raw = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (raw.isBlank()) JsonObject() else runCatching { JsonParser.parseString(raw).asJsonObject }
                .getOrElse { throw Fail(400, "VALIDATION_FAILED", "body is not a JSON object") }
        }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val user: Account by lazy { authenticate(exchange) }
        requests += "$method $path"
        return when ("$method $path") {
            "POST api/auth/register" -> register(body)
            "POST api/auth/login" -> login(body)
            "POST api/auth/device-login" -> deviceLogin(body)
            "GET api/auth/attestation-nonce" -> Reply(200, mapOf("nonce" to newSecret().also { nonces += it }))
            "POST api/auth/refresh-token" -> if (!refreshAvailable) throw Fail(503, "UNAVAILABLE", "token service unavailable") else refresh(body)
            "POST api/auth/logout" -> logout(body)
            "POST api/auth/forgot-password" -> forgotPassword(body)
            "POST api/auth/reset-password" -> resetPassword(body)
            "POST api/auth/verify-email" -> verifyEmail(body)
            "GET api/user/profile" -> Reply(200, profile(user))
            "PUT api/user/profile" -> updateProfile(user, body)
            "POST api/user/resend-verification" -> resendVerification(user)
            "DELETE api/user/account" -> deleteAccount(user, body)
            "POST api/device/push-token" -> registerPush(user, body)
            "DELETE api/device/push-token" -> unregisterPush(user, body)
            "POST api/vpn/key" -> registerKey(user, body)
            "GET api/vpn/state" -> Reply(200, vpnState(user, query["keyFingerprint"]))
            "GET api/vpn/config" -> vpnConfig(user)
            "GET api/subscription" -> Reply(200, subscription(user))
            "GET api/subscription/apps" -> Reply(200, catalog)
            "GET api/app/config" -> if (!configAvailable) throw Fail(503, "UNAVAILABLE", "config service unavailable") else Reply(200, mapOf("adsEnabled" to adsEnabled, "version" to appVersion,
                "appsVersion" to catalogVersion.toString(), "downloadUrl" to downloadUrl, "releaseNotes" to releaseNotes))
            "GET api/app/announcements" -> Reply(200, announcements.map { (id, title, text) -> mapOf("id" to id, "title" to title, "body" to text) })
            "GET api/sync/manifest" -> Reply(200, mapOf("protocolVersion" to 1, "schemaEpoch" to schemaEpoch,
                "ownerResourceVersions" to user.versions, "globalResourceVersions" to mapOf("catalog" to catalogVersion)))
            "POST api/Feedback" -> feedback(user, body)
            else -> throw Fail(404, "NOT_FOUND", "no endpoint $method /$path")
        }
    }

    private fun JsonObject.str(name: String): String? =
        get(name)?.takeUnless { it.isJsonNull }?.asString

    private fun JsonObject.required(name: String): String =
        str(name)?.takeIf { it.isNotBlank() } ?: throw Fail(400, "VALIDATION_FAILED", "$name is required")

    private fun newSecret(): String =
        ByteArray(32).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun bump(account: Account, vararg resources: String) =
        resources.forEach { account.versions[it] = (account.versions[it] ?: 0L) + 1 }

    // ---- auth ----

    private fun authenticate(exchange: HttpExchange): Account {
        val header = exchange.requestHeaders.getFirst("Authorization")
        val token = header?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
            ?: throw Fail(401, "AUTH_REQUIRED", "Authorization required", "LOGIN_REQUIRED")
        val stored = accessTokens[token]
        if (stored == null || stored.expiresAt <= now()) {
            accessTokens.remove(token)
            throw Fail(401, "AUTH_REQUIRED", "Invalid or expired access token", "LOGIN_REQUIRED")
        }
        return accounts[stored.accountId]
            ?: throw Fail(401, "AUTH_REQUIRED", "Account no longer exists", "LOGIN_REQUIRED")
    }

    private fun session(account: Account): Reply {
        if (!account.active) throw Fail(403, "ACCOUNT_DISABLED", "Your account has been disabled.")
        val access = newSecret()
        val refresh = newSecret()
        accessTokens[access] = Token(account.id, now() + accessTtlMs, refresh)
        refreshTokens[refresh] = Token(account.id, now() + refreshTtlMs, access)
        account.lastLoginAt = Instant.ofEpochMilli(now())
        return Reply(200, mapOf("accessToken" to access, "refreshToken" to refresh, "plan" to currentPlan(account),
            "email" to account.email, "fullName" to account.fullName))
    }

    private fun register(body: JsonObject): Reply {
        val email = body.required("email").lowercase()
        val password = body.required("password")
        if ('@' !in email) throw Fail(400, "VALIDATION_FAILED", "email is not valid")
        if (password.length < 8) throw Fail(400, "VALIDATION_FAILED", "password needs at least 8 characters")
        if (accounts.values.any { it.email == email }) throw Fail(409, "VALIDATION_FAILED", "email already registered")
        val account = Account(UUID.randomUUID().toString(), null, email, hash(password))
        account.fullName = body.str("fullName")
        account.codes["verify"] = code()
        accounts[account.id] = account
        return Reply(200, mapOf("userId" to account.id, "email" to email, "message" to "Check your email for the verification code"))
    }

    private fun login(body: JsonObject): Reply {
        val email = body.required("email").lowercase()
        val account = accounts.values.firstOrNull { it.email == email && it.passwordHash == hash(body.required("password")) }
            ?: throw Fail(401, "AUTH_REQUIRED", "Wrong email or password", "LOGIN_REQUIRED")
        return session(account)
    }

    private fun deviceLogin(body: JsonObject): Reply {
        val deviceId = body.required("deviceId")
        body.str("attestationNonce")?.let {
            if (!nonces.remove(it)) throw Fail(400, "VALIDATION_FAILED", "unknown or used attestation nonce")
        }
        val account = accounts.values.firstOrNull { it.deviceId == deviceId }
            ?: Account(UUID.randomUUID().toString(), deviceId, null, null).also { accounts[it.id] = it }
        return session(account)
    }

    private fun refresh(body: JsonObject): Reply {
        val presented = body.required("refreshToken")
        val stored = refreshTokens.remove(presented)
        if (stored == null || stored.expiresAt <= now() || accounts[stored.accountId] == null) {
            throw Fail(401, "AUTH_REQUIRED", "Invalid or expired refresh token", "LOGIN_REQUIRED")
        }
        // The refresh token is used up, and the access token issued with it ends too.
        accessTokens.remove(stored.pair)
        return session(accounts.getValue(stored.accountId))
    }

    private fun logout(body: JsonObject): Reply {
        refreshTokens.remove(body.required("refreshToken"))?.let { accessTokens.remove(it.pair) }
        return Reply(200, null)
    }

    private fun code(): String = (100000 + random.nextInt(900000)).toString()

    /** The last code sent to an email address ("verify" or "reset"), as the mail would carry it. */
    fun mailedCode(email: String, kind: String): String? = synchronized(lock) {
        accounts.values.firstOrNull { it.email == email.lowercase() }?.codes?.get(kind)
    }

    private fun forgotPassword(body: JsonObject): Reply {
        val email = body.required("email").lowercase()
        accounts.values.firstOrNull { it.email == email }?.let { it.codes["reset"] = code() }
        // The same answer whether or not the address is known.
        return Reply(200, "If the address is registered, a reset code was sent", text = true)
    }

    private fun resetPassword(body: JsonObject): Reply {
        val account = codeOwner(body, "reset")
        val password = body.required("newPassword")
        if (password.length < 8) throw Fail(400, "VALIDATION_FAILED", "password needs at least 8 characters")
        account.passwordHash = hash(password)
        account.codes.remove("reset")
        refreshTokens.entries.removeIf { it.value.accountId == account.id }
        accessTokens.entries.removeIf { it.value.accountId == account.id }
        return Reply(200, "Password changed", text = true)
    }

    private fun verifyEmail(body: JsonObject): Reply {
        val account = codeOwner(body, "verify")
        account.emailVerified = true
        account.codes.remove("verify")
        bump(account, "profile")
        return Reply(200, "Email verified", text = true)
    }

    private fun codeOwner(body: JsonObject, kind: String): Account {
        val email = body.required("email").lowercase()
        val code = body.required("code")
        return accounts.values.firstOrNull { it.email == email && it.codes[kind] == code }
            ?: throw Fail(400, "VALIDATION_FAILED", "wrong or expired code")
    }

    // ---- user ----

    private fun isoOf(instant: Instant?): String? = instant?.toString()

    private fun profile(account: Account): Map<String, Any?> = mapOf(
        "id" to account.id, "email" to account.email, "fullName" to account.fullName,
        "isEmailVerified" to account.emailVerified, "createdAt" to isoOf(account.createdAt),
        "lastLoginAt" to isoOf(account.lastLoginAt), "isAccountActive" to account.active,
        "subscription" to subscription(account).filterKeys { it in setOf("plan", "status", "expireDate", "daysRemaining", "isActive", "showAds") },
    )

    private fun updateProfile(account: Account, body: JsonObject): Reply {
        body.str("fullName")?.let {
            val name = it.trim()
            if (name.isEmpty() || name.length > 100) throw Fail(400, "VALIDATION_FAILED", "fullName must be 1 to 100 characters")
            account.fullName = name
        }
        body.str("newPassword")?.let { password ->
            if (account.passwordHash != null && account.passwordHash != hash(body.str("currentPassword").orEmpty())) {
                throw Fail(400, "VALIDATION_FAILED", "current password is wrong")
            }
            if (password.length < 8) throw Fail(400, "VALIDATION_FAILED", "password needs at least 8 characters")
            account.passwordHash = hash(password)
        }
        bump(account, "profile")
        return Reply(200, profile(account))
    }

    private fun resendVerification(account: Account): Reply {
        if (account.email == null) throw Fail(400, "VALIDATION_FAILED", "this account has no email address")
        if (account.emailVerified) throw Fail(400, "VALIDATION_FAILED", "email already verified")
        account.codes["verify"] = code()
        return Reply(200, "Verification code sent", text = true)
    }

    private fun deleteAccount(account: Account, body: JsonObject): Reply {
        if (account.passwordHash != null && account.passwordHash != hash(body.str("password").orEmpty())) {
            throw Fail(400, "VALIDATION_FAILED", "password is wrong")
        }
        accounts.remove(account.id)
        accessTokens.entries.removeIf { it.value.accountId == account.id }
        refreshTokens.entries.removeIf { it.value.accountId == account.id }
        return Reply(200, "Account deleted", text = true)
    }

    // ---- push tokens ----

    private fun registerPush(account: Account, body: JsonObject): Reply {
        val token = body.required("fcmToken")
        // A token belongs to one account: the newest registration takes it.
        accounts.values.forEach { it.pushTokens.remove(token) }
        account.pushTokens += token
        return Reply(200, null)
    }

    private fun unregisterPush(account: Account, body: JsonObject): Reply {
        val token = body.str("token") ?: body.required("fcmToken")
        if (!account.pushTokens.remove(token)) throw Fail(404, "NOT_FOUND", "push token not registered")
        return Reply(200, null)
    }

    // ---- vpn ----

    private fun fingerprintOf(publicKey: String): String =
        MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(publicKey))
            .joinToString("") { "%02x".format(it) }.take(16)

    private fun versionBelow(version: String?, minimum: String?): Boolean {
        if (minimum.isNullOrBlank() || version == null) return false
        val versionParts = version.split('.').map { it.toIntOrNull() ?: 0 }
        val minimumParts = minimum.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(versionParts.size, minimumParts.size)) {
            val part = versionParts.getOrElse(i) { 0 }
            val minimumPart = minimumParts.getOrElse(i) { 0 }
            if (part != minimumPart) return part < minimumPart
        }
        return false
    }

    private fun registerKey(account: Account, body: JsonObject): Reply {
        val publicKey = body.required("publicKey")
        val decoded = runCatching { Base64.getDecoder().decode(publicKey) }.getOrNull()
        if (decoded?.size != 32) throw Fail(400, "VALIDATION_FAILED", "publicKey must be a base64 32-byte key")
        if (versionBelow(body.str("appVersion"), minClientVersion)) {
            throw Fail(426, "CLIENT_VERSION_UNSUPPORTED", "update the app to $minClientVersion or later", "UPDATE_REQUIRED")
        }
        if (!account.active) throw Fail(403, "ACCOUNT_DISABLED", "Your account has been disabled.")
        if (accounts.values.any { it !== account && it.publicKey == publicKey }) {
            throw Fail(409, "KEY_OWNED_BY_ANOTHER_DEVICE", "this key is registered to another device")
        }
        if (account.publicKey != publicKey) {
            account.publicKey = publicKey
            account.keyRegisteredAt = Instant.ofEpochMilli(now())
            if (account.address == 0) account.address = nextAddress++
            account.configVersion++
        }
        return Reply(200, vpnState(account, fingerprintOf(publicKey)))
    }

    private fun capabilities(account: Account): Map<String, Any?> =
        if (isPremium(account)) mapOf("maxSessionSeconds" to null)
        else mapOf("maxSessionSeconds" to freeSessionSeconds)

    private fun vpnState(account: Account, presented: String?): Map<String, Any?> {
        val registered = account.publicKey?.let(::fingerprintOf)
        val (action, reason) = when {
            !account.active -> "USER_ACTION_REQUIRED" to "ACCOUNT_DISABLED"
            registered == null -> "REGISTER_KEY" to "NO_KEY"
            presented != null && !presented.equals(registered, ignoreCase = true) -> "ROTATE_KEY" to "KEY_MISMATCH"
            else -> null to null
        }
        return mapOf(
            "deviceId" to account.deviceId, "accountActive" to account.active,
            "keyState" to if (registered == null) "NONE" else "ACTIVE", "keyFingerprint" to registered,
            "keyRegisteredAt" to isoOf(account.keyRegisteredAt),
            "assignedIp" to account.address.takeIf { it > 0 }?.let { "$tunnelSubnet.$it/32" },
            "peerEnabled" to (registered != null && account.active), "configVersion" to account.configVersion,
            "appliedVersion" to account.configVersion, "interfaceInSync" to (registered != null),
            "shouldBeOnline" to (registered != null && account.active),
            "requiredAction" to action, "requiredActionReason" to reason, "apiVersion" to "1",
            "minClientVersion" to minClientVersion, "plan" to currentPlan(account), "capabilities" to capabilities(account),
        )
    }

    private fun vpnConfig(account: Account): Reply {
        if (!account.active) throw Fail(403, "ACCOUNT_DISABLED", "Your account has been disabled.")
        val key = account.publicKey
            ?: throw Fail(409, "KEY_REGISTRATION_REQUIRED", "register a key before asking for a config")
        val seed = MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode(key))
        return Reply(200, mapOf(
            "deviceId" to account.deviceId, "assignedIp" to "$tunnelSubnet.${account.address}/32",
            "serverPublicKey" to serverKey,
            "serverEndpoint" to "${server!!.address.hostString}:$tunnelPort",
            "dns" to "$tunnelSubnet.1", "allowedIPs" to "0.0.0.0/0, ::/0",
            "obfuscation" to mapOf("jc" to 3 + seed[0].toInt().and(3), "jmin" to 40, "jmax" to 70,
                "s1" to seed[1].toInt().and(63), "s2" to seed[2].toInt().and(63),
                "h1" to obfuscation[0], "h2" to obfuscation[1], "h3" to obfuscation[2], "h4" to obfuscation[3]),
            "clientKeyFingerprint" to fingerprintOf(key), "configVersion" to account.configVersion,
            "keyState" to "ACTIVE", "interfaceInSync" to true, "plan" to currentPlan(account),
            "capabilities" to capabilities(account),
        ))
    }

    // ---- subscription ----

    private fun isPremium(account: Account): Boolean =
        account.plan != "free" && account.plan != "no_ads" && (account.planExpiresAt?.let { it.toEpochMilli() > now() } ?: true)

    private fun currentPlan(account: Account): String = if (isPremium(account)) account.plan else "free"

    private fun subscription(account: Account): Map<String, Any?> {
        val paid = account.plan != "free"
        val expires = account.planExpiresAt
        val active = paid && (expires == null || expires.toEpochMilli() > now())
        val noAds = account.noAdsLifetime || (active && account.plan == "no_ads")
        return mapOf(
            "plan" to currentPlan(account),
            "status" to when { !paid -> "free"; active -> "active"; else -> "expired" },
            "startDate" to if (paid) isoOf(account.createdAt) else null,
            "expireDate" to if (paid) isoOf(expires) else null,
            "daysRemaining" to if (active && expires != null) ((expires.toEpochMilli() - now()) / 86_400_000L).toInt() else null,
            "isActive" to isPremium(account), "showAds" to !(isPremium(account) || noAds),
            "noAdsActive" to noAds, "noAdsExpireDate" to if (account.plan == "no_ads") isoOf(expires) else null,
            "hasNoAdsLifetime" to account.noAdsLifetime,
        )
    }

    // ---- feedback ----

    private fun feedback(account: Account, body: JsonObject): Reply {
        if (!feedbackAvailable) throw Fail(503, "UNAVAILABLE", "feedback service unavailable")
        val message = body.required("message").trim()
        if (message.length > 1000) throw Fail(400, "VALIDATION_FAILED", "message is longer than 1000 characters")
        if (account.lastFeedbackAt != Long.MIN_VALUE && now() - account.lastFeedbackAt < feedbackIntervalMs) {
            throw Fail(429, "RATE_LIMITED", "Too many messages; try again later", "RETRY")
        }
        account.lastFeedbackAt = now()
        val ticket = Ticket("T-%06d".format(tickets.size + 1), account.id, message, body.str("appVersion"),
            body.str("platform"), body.str("deviceLocale"))
        tickets += ticket
        return Reply(200, mapOf("success" to true, "ticketId" to ticket.id))
    }
}
