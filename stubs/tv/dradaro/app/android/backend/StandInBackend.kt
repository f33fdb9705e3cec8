// Stands in for the app's backend: the server behind data/remote/api (AuthApi, UserApi, VideoApi, SubscriptionApi),
// with its media, caption and live files. A plain HTTP server on 127.0.0.1 serving catalog.json beside this file.
package tv.dradaro.app.android.backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executors

class StandInBackend(
    private val catalogFile: File = File(DEFAULT_CATALOG),
    private val port: Int = 0,
    private val tokenLifetimeMs: Long = 60 * 60 * 1000L
) {

    private class HttpError(val status: Int, val body: String) : Exception(body)

    private class Grant(val email: String, val grantId: String, var token: String, var refreshToken: String, var expiresAt: Long)

    private class Viewing(var position: Long, var watched: Long, var complete: Boolean, var time: Long)

    private class DeviceCode(val deviceCode: String, val userCode: String, val expiresAt: Long, var email: String? = null)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private lateinit var server: HttpServer
    private lateinit var root: String
    private lateinit var catalog: Map<String, Any?>
    private val users = LinkedHashMap<String, MutableMap<String, Any?>>()
    private val grants = HashMap<String, Grant>()
    private val viewings = HashMap<String, LinkedHashMap<String, Viewing>>()
    private val downloads = HashMap<String, MutableSet<String>>()
    private val deviceCodes = HashMap<String, DeviceCode>()
    private val tickets = HashMap<String, Long>()

    /** Caption languages by code, with their labels. */
    @Suppress("UNCHECKED_CAST")
    private val captions get() = catalog["captions"] as Map<String, String>

    /** Starts serving and returns the base URL to give the app's Retrofit. */
    @Synchronized
    fun start(): String {
        @Suppress("UNCHECKED_CAST")
        catalog = whole(json.fromJson(catalogFile.readText())) as Map<String, Any?>
        catalog.list("users").forEach { users[it.str("email")] = it.toMutableMap() }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        server.start()
        root = "http://127.0.0.1:${server.address.port}"
        return "$root/api/mobile/"
    }

    fun stop() {
        server.stop(0)
        (server.executor as java.util.concurrent.ExecutorService).shutdownNow()
    }

    /** What the user does on the verification page: the device code of [userCode] signs in as [email]. */
    @Synchronized
    fun confirmDeviceCode(userCode: String, email: String = users.keys.first()): Boolean {
        val code = deviceCodes.values.firstOrNull { it.userCode == userCode && it.expiresAt > now() } ?: return false
        if (email !in users) return false
        code.email = email
        return true
    }

    private fun handle(exchange: HttpExchange) {
        val (status, type, body) = try {
            synchronized(this) { route(exchange) }
        } catch (e: HttpError) {
            Triple(e.status, JSON_TYPE, e.body.toByteArray())
        } catch (e: Exception) {
            Triple(400, JSON_TYPE, error("message", "bad request: ${e.message}").toByteArray())
        }
        if (type != null) exchange.responseHeaders.set("Content-Type", type)
        when {
            status == 204 -> exchange.sendResponseHeaders(204, -1)
            exchange.requestMethod == "HEAD" -> {
                exchange.responseHeaders.set("Content-Length", body.size.toString())
                exchange.sendResponseHeaders(status, -1)
            }
            else -> {
                exchange.sendResponseHeaders(status, body.size.toLong())
                exchange.responseBody.write(body)
            }
        }
    }

    private fun route(exchange: HttpExchange): Triple<Int, String?, ByteArray> {
        // HEAD answers as GET does, without the body.
        val key = listOf(exchange.requestMethod.replace("HEAD", "GET")) +
            exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { java.net.URLDecoder.decode(it, "UTF-8") }
        var wildcards = emptyList<String>()
        fun at(pattern: String): Boolean {
            val want = pattern.replace("~", "api/mobile").split(' ', '/')
            if (want.size != key.size || want.indices.any { want[it] != "*" && want[it] != key[it] }) return false
            wildcards = want.indices.filter { want[it] == "*" }.map { key[it] }
            return true
        }
        @Suppress("UNCHECKED_CAST")
        fun body() = json.fromJson(exchange.requestBody.readBytes().decodeToString()) as Map<String, Any?>
        val auth = exchange.requestHeaders.getFirst("Authorization")
        fun user() = userOf(auth)
        fun signedIn() = user() ?: throw HttpError(401, error("message", "missing authorization"))
        val brand = catalog.str("brand")
        val answer: Any? = when {
            at("POST api/urza/v3/mobile/android/login") -> login(body())
            at("POST api/urza/v3/android/refresh-token") -> refreshToken(body())
            at("POST api/urza/v3/android/device") -> deviceCode(body())
            at("POST api/urza/v3/android/token") -> deviceToken(body())
            at("POST ~/v1/refresh_login") -> refreshLogin(body())
            at("POST ~/v1/user") -> createAccount(body())
            at("POST ~/v1/logout") -> signedIn().let { email ->
                val grantId = body().str("grantId")
                grants.values.removeIf { it.email == email && it.grantId == grantId }
                Unit
            }
            at("GET ~/v1/account") -> users.getValue(signedIn()).let {
                mapOf("email" to it["email"], "name" to it["name"], "currentProducts" to it["currentProducts"])
            }
            at("GET ~/v1/iap/products") -> signedIn().let { catalog["products"] }
            at("GET ~/v1/tag_categories/brand/$brand") -> mapOf("tagCategories" to catalog.list("tagCategories").map { category ->
                mapOf("url" to category["url"], "name" to category["name"], "tags" to category.list("tags").map { tag ->
                    mapOf("url" to tag["url"], "name" to tag["name"],
                        "numberOfCourses" to coursesOf("${category["url"]}/${tag["url"]}").size)
                })
            })
            at("GET ~/v2/brand/$brand/tag-categories/*/*/courses") -> {
                catalog.list("tagCategories").firstOrNull { it["url"] == wildcards[0] }?.list("tags")?.firstOrNull { it["url"] == wildcards[1] }
                    ?: notFound()
                mapOf("courses" to coursesOf("${wildcards[0]}/${wildcards[1]}").map { courseJson(it, wildcards[0], wildcards[1]) })
            }
            at("GET ~/v2/course/*") -> user().let { email ->
                val course = course(wildcards[0])
                mapOf("url" to course["url"], "name" to course["name"], "topics" to course.list("topics").map { topic ->
                    mapOf("name" to topic["name"], "episodes" to topic.list("episodes").map { episodeJson(it, course, email) })
                })
            }
            at("GET ~/v1/my_feed") -> user().let { email ->
                mapOf("my-feed" to catalog.list("feed").map { group ->
                    mapOf("label" to group["label"], "episodes" to (group["episodes"] as List<*>).map { episodeJson(it as String, email) })
                })
            }
            at("GET ~/v2/dashboard") -> dashboard(user())
            at("GET ~/v1/channels") -> user().let { email ->
                mapOf("channels" to catalog.list("channels").map { channel ->
                    val url = "$root/live/${channel["id"]}.m3u8"
                    mapOf("name" to channel["name"], "program" to channel["program"], "status" to channel["status"], "url" to url,
                        "downloaded" to (email != null && url in downloads[email].orEmpty()))
                })
            }
            at("POST ~/v1/search/$brand") -> search(body().str("query").trim().lowercase(), user())
            at("GET ~/v1/episode/*/sources") -> sources(wildcards[0], user())
            at("GET ~/v2/assignment/*") -> assignment(wildcards[0], signedIn())
            at("POST ~/v1/viewings") -> signedIn().let { email ->
                val metrics = body()
                val episode = metrics.str("episode").also { episodeAndCourse(it) }
                viewings.getOrPut(email) { LinkedHashMap() }.getOrPut(episode) { Viewing(0, 0, false, 0) }.run {
                    position = metrics.long("playerPosition")
                    watched += metrics.long("amountWatched")
                    complete = complete || metrics["viewedComplete"] == true
                    time = now()
                }
            }
            at("POST ~/v1/download") -> signedIn().let { email ->
                val url = body().str("url")
                if (!url.startsWith("$root/live/")) episodeAndCourse(url)
                downloads.getOrPut(email) { mutableSetOf() }.add(url)
                Unit
            }
            // Files: media behind a ticket from sources, captions, live playlists and segments, thumbnails
            at("GET media/*/*") -> {
                val expires = tickets[wildcards[0]] ?: notFound()
                if (expires <= now()) notFound()
                // Real media a player can extract: the same silent MP3 (below) for every episode and quality
                Triple(200, "audio/mpeg", MP3)
            }
            at("GET captions/*/*") -> {
                val (episode, _) = episodeAndCourse(wildcards[0])
                val label = captions[wildcards[1].removeSuffix(".vtt")] ?: notFound()
                Triple(200, "text/vtt", "WEBVTT\n\n00:00:00.000 --> 00:00:05.000\n$label: ${episode["title"]}\n".toByteArray())
            }
            at("GET live/*") || at("GET live/*/*") -> {
                val id = wildcards[0].removeSuffix(".m3u8")
                catalog.list("channels").firstOrNull { it["id"] == id } ?: notFound()
                // Packed-audio segments, each the first LIVE_SEGMENT_SECONDS of the silent MP3; the window of three moves on with the clock
                if (wildcards.size == 2) Triple(200, "audio/mpeg", MP3.copyOf(LIVE_SEGMENT_SECONDS * 4000))
                else (now() / (LIVE_SEGMENT_SECONDS * 1000)).let { first ->
                    Triple(200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-TARGETDURATION:$LIVE_SEGMENT_SECONDS\n#EXT-X-MEDIA-SEQUENCE:$first\n" +
                        (first until first + 3).joinToString("") { "#EXTINF:$LIVE_SEGMENT_SECONDS,\n$root/live/$id/$it.mp3\n" }).toByteArray())
                }
            }
            at("GET images/*") -> Triple(200, "image/png", PNG)
            else -> notFound()
        }
        @Suppress("UNCHECKED_CAST")
        return when (answer) {
            is Triple<*, *, *> -> answer as Triple<Int, String?, ByteArray>
            Unit -> Triple(204, null, ByteArray(0))
            else -> Triple(200, JSON_TYPE, json.toJson(answer).toByteArray())
        }
    }

    // Sign-in

    private fun login(request: Map<String, Any?>): Map<String, Any?> {
        listOf("hardwareName", "osName", "friendlyName").forEach { request.str(it) }
        if (request["reCaptchaToken"].let { it !is String || it.isBlank() }) {
            throw HttpError(400, error("message", "reCAPTCHA token missing"))
        }
        val user = users[request.str("username")]?.takeIf { it["password"] == request.str("password") }
            ?: throw HttpError(401, error("message", "bad login"))
        return session(newGrant(user.str("email")), snakeCase = false)
    }

    private fun createAccount(request: Map<String, Any?>): Map<String, Any?> {
        val fields = listOf("firstname", "lastname", "username", "password").map { request.str(it).trim() }
        if (fields.any { it.isEmpty() }) throw HttpError(400, error("message", "all fields are required"))
        if (fields[2] in users) throw HttpError(400, error("message", "username already taken"))
        users[fields[2]] = mutableMapOf("email" to fields[2], "password" to fields[3], "name" to "${fields[0]} ${fields[1]}",
            "member" to false, "currentProducts" to emptyList<Any>())
        return session(newGrant(fields[2]), snakeCase = false)
    }

    private fun refreshLogin(request: Map<String, Any?>): Map<String, Any?> {
        val grant = grants[request.str("grantId")] ?: throw HttpError(401, error("error", "invalid_grant"))
        request.str("deviceName")
        return session(grant.renew(), snakeCase = false)
    }

    private fun refreshToken(request: Map<String, Any?>): Map<String, Any?> {
        if (request.str("grantType") != "refresh_token") throw HttpError(400, error("error", "unsupported_grant_type"))
        val grant = grants.values.firstOrNull { it.refreshToken == request.str("refreshToken") }
            ?: throw HttpError(400, error("error", "invalid_grant"))
        return session(grant.renew(), snakeCase = true)
    }

    private fun deviceCode(request: Map<String, Any?>): Map<String, Any?> {
        listOf("clientId", "friendlyName", "osName", "hardware").forEach { request.str(it) }
        val letters = "BCDFGHJKLMNPQRSTVWXZ"
        val userCode = (1..8).map { letters.random() }.joinToString("").chunked(4).joinToString("-")
        val code = DeviceCode(UUID.randomUUID().toString(), userCode, now() + DEVICE_CODE_SECONDS * 1000)
        deviceCodes[code.deviceCode] = code
        return mapOf("device_code" to code.deviceCode, "user_code" to code.userCode, "expires_in" to DEVICE_CODE_SECONDS,
            "verification_uri" to "$root/activate", "interval" to DEVICE_CODE_INTERVAL)
    }

    private fun deviceToken(request: Map<String, Any?>): Map<String, Any?> {
        request.str("clientId")
        val code = deviceCodes[request.str("deviceCode")] ?: throw HttpError(400, error("error", "invalid_grant"))
        if (code.expiresAt <= now()) {
            deviceCodes.remove(code.deviceCode)
            throw HttpError(400, error("error", "expired_token"))
        }
        val email = code.email ?: throw HttpError(400, error("error", "authorization_pending"))
        deviceCodes.remove(code.deviceCode)
        return session(newGrant(email), snakeCase = true)
    }

    private fun newGrant(email: String) =
        Grant(email, UUID.randomUUID().toString(), "", "", 0).renew().also { grants[it.grantId] = it }

    /** A new token and refresh token; the old ones go stale. */
    private fun Grant.renew() = apply {
        token = UUID.randomUUID().toString()
        refreshToken = UUID.randomUUID().toString()
        expiresAt = now() + tokenLifetimeMs
    }

    /** Password sign-in answers in camelCase with a grant id; the device-code and refresh-token flow in snake_case. */
    private fun session(grant: Grant, snakeCase: Boolean): Map<String, Any?> {
        val member = users.getValue(grant.email)["member"] == true
        val hash = java.security.MessageDigest.getInstance("SHA-256").digest(grant.email.toByteArray())
            .joinToString("") { "%02x".format(it) }
        return if (snakeCase) {
            mapOf("access_token" to grant.token, "refresh_token" to grant.refreshToken, "grantId" to grant.grantId,
                "can_download_video" to member, "can_download_audio" to member, "androidIntercomHash" to hash)
        } else {
            mapOf("token" to grant.token, "grantId" to grant.grantId,
                "canDownloadVideo" to member, "canDownloadAudio" to member, "androidIntercomHash" to hash)
        }
    }

    /** The signed-in user's email, null for a guest; a stale or unknown token is refused. */
    private fun userOf(authorization: String?): String? {
        authorization ?: return null
        val token = authorization.removePrefix("Bearer ").trim()
        return grants.values.firstOrNull { it.token == token && it.expiresAt > now() }?.email
            ?: throw HttpError(401, "\"Sorry, your token is invalid.\"")
    }

    // Catalog

    private fun course(url: String) = catalog.list("courses").firstOrNull { it["url"] == url } ?: notFound()

    private fun coursesOf(tag: String) = catalog.list("courses").filter { tag in (it["tags"] as List<*>) }

    private fun episodes(course: Map<String, Any?>) = course.list("topics").flatMap { it.list("episodes") }

    private fun episodeAndCourse(url: String): Pair<Map<String, Any?>, Map<String, Any?>> {
        catalog.list("courses").forEach { course -> episodes(course).firstOrNull { it["url"] == url }?.let { return it to course } }
        notFound()
    }

    private fun courseJson(course: Map<String, Any?>, categoryId: String? = null, tagId: String? = null) = mapOf(
        "url" to course["url"], "name" to course["name"], "subtitle" to course["subtitle"],
        "order" to (course["order"] as Number?)?.toInt(), "thumbnail" to "$root/images/${course["url"]}.png",
        "numberOfEpisodes" to episodes(course).size, "categoryId" to categoryId, "subCategoryId" to tagId
    )

    private fun locked(episode: Map<String, Any?>, email: String?) =
        episode["free"] != true && (email == null || users.getValue(email)["member"] != true)

    private fun viewed(episode: Map<String, Any?>, viewing: Viewing?) =
        viewing != null && (viewing.complete || viewing.position + 1 >= episode.long("length"))

    private fun episodeJson(url: String, email: String?) = episodeAndCourse(url).let { (episode, course) -> episodeJson(episode, course, email) }

    private fun episodeJson(episode: Map<String, Any?>, course: Map<String, Any?>, email: String?): Map<String, Any?> {
        val url = episode.str("url")
        val length = episode.long("length")
        val viewing = email?.let { viewings[it]?.get(url) }
        return mapOf(
            "url" to url, "title" to episode["title"], "description" to episode["description"], "length" to length,
            "free" to (episode["free"] == true), "locked" to locked(episode, email),
            "courseName" to course["name"], "courseUrl" to course["url"],
            "thumbnail" to "$root/images/$url.png", "thumbnailSm" to "$root/images/$url.png", "thumbnailMed" to "$root/images/$url.png",
            "lastPlayedPosition" to viewing?.position, "progressPercent" to viewing?.let { it.position.toFloat() / length },
            "viewed" to viewed(episode, viewing), "downloaded" to (email != null && url in downloads[email].orEmpty())
        )
    }

    private fun search(query: String, email: String?): Map<String, Any?> {
        fun Map<String, Any?>.matches(vararg fields: String) =
            query.isNotEmpty() && fields.any { (this[it] as String?)?.lowercase()?.contains(query) == true }
        val courses = catalog.list("courses")
        return mapOf("results" to mapOf(
            "courses" to courses.filter { it.matches("name", "subtitle") }.map { courseJson(it) },
            "episodes" to courses.flatMap { course ->
                episodes(course).filter { it.matches("title", "description") }.map { episodeJson(it, course, email) }
            }
        ))
    }

    private fun sources(url: String, email: String?): Map<String, Any?> {
        val (episode, _) = episodeAndCourse(url)
        // A locked episode has no sources for this caller; the app turns the 404 into sign-in or upgrade.
        if (locked(episode, email)) notFound()
        val ticket = UUID.randomUUID().toString()
        val expires = now() + 6 * 60 * 60 * 1000L
        tickets[ticket] = expires
        return mapOf("sources" to mapOf(
            "expires" to dateFormat(ISO_DATE, "UTC").format(Date(expires)),
            "videos" to (catalog["qualities"] as List<*>).map { mapOf("label" to it, "url" to "$root/media/$ticket/$it.mp4") },
            "caption" to captions.map { (lang, label) -> mapOf("label" to label, "url" to "$root/captions/$url/$lang.vtt") }
        ))
    }

    private fun dashboard(email: String?): Map<String, Any?> {
        val user = email?.let { users.getValue(it) }
        val seen = email?.let { viewings[it] }.orEmpty().entries.sortedByDescending { it.value.time }
        val courses = catalog.list("courses")
        fun progressOf(course: Map<String, Any?>, current: String?): Map<String, Any?> {
            val list = episodes(course)
            val index = list.indexOfFirst { it["url"] == current }.coerceAtLeast(0)
            return mapOf("url" to course["url"], "name" to course["name"], "episodes" to mapOf(
                "previousEpisodes" to list.take(index).map { episodeJson(it, course, email) },
                "currentEpisode" to episodeJson(list[index], course, email),
                "remainingEpisodes" to list.drop(index + 1).map { episodeJson(it, course, email) }
            ))
        }
        val last = seen.firstOrNull()?.let { episodeAndCourse(it.key) }
        val watchedSeconds = seen.sumOf { it.value.watched }
        return mapOf(
            "hoursOfTraining" to user?.let { (it["hoursOfTraining"] as Number? ?: 0).toLong() + watchedSeconds / 3600 },
            "lastWatchedCourse" to last?.let { progressOf(it.second, it.first.str("url")) },
            "defaultCourse" to if (user != null && last == null) progressOf(course(catalog.str("defaultCourse")), null) else null,
            "recentlyAddedCoursesNew" to courses.filter { it["bonus"] != true }.sortedByDescending { it.str("released") }
                .take((catalog["newCourses"] as Number).toInt()).map { courseJson(it) },
            "recentlyAddedMarketingMaterials" to courses.filter { it["bonus"] == true }.map { courseJson(it) },
            "recentlyViewedCourses" to seen.map { episodeAndCourse(it.key).second }.distinct().map { courseJson(it) },
            "assignments" to user?.list("assignments")?.map { assignment ->
                mapOf("externalId" to assignment["externalId"], "moduleName" to assignment["moduleName"],
                    "dueDate" to assignment["dueDate"], "progress" to progress(assignmentEpisodes(assignment), email))
            }
        )
    }

    private fun assignmentEpisodes(assignment: Map<String, Any?>) = assignment.list("contents").flatMap { content ->
        (content["course"] as String?)?.let { episodes(course(it)) } ?: listOf(episodeAndCourse(content.str("episode")).first)
    }

    private fun progress(episodes: List<Map<String, Any?>>, email: String?) =
        episodes.count { viewed(it, email?.let { e -> viewings[e]?.get(it.str("url")) }) }.toFloat() / episodes.size.coerceAtLeast(1)

    /** Contents are tagged with "type" (course or episode) beside the "value" the app reads. */
    private fun assignment(id: String, email: String): Map<String, Any?> {
        val assignment = users.getValue(email).list("assignments").firstOrNull { it["externalId"] == id } ?: notFound()
        return mapOf(
            "moduleName" to assignment["moduleName"], "moduleDescription" to assignment["moduleDescription"],
            "dueDate" to assignment["dueDate"], "progress" to progress(assignmentEpisodes(assignment), email),
            "contents" to assignment.list("contents").map { content ->
                (content["course"] as String?)?.let { url ->
                    val course = course(url)
                    val list = episodes(course)
                    mapOf("type" to "course", "value" to mapOf("uRL" to url, "name" to course["name"],
                        "description" to course["subtitle"], "progress" to progress(list, email),
                        "length" to list.sumOf { it.long("length") }))
                } ?: episodeAndCourse(content.str("episode")).let { (episode, course) ->
                    mapOf("type" to "episode", "value" to mapOf("episodeUrl" to episode["url"], "length" to episode.long("length"),
                        "courseName" to course["name"], "courseUrl" to course["url"], "description" to episode["description"],
                        "progress" to progress(listOf(episode), email), "title" to episode["title"]))
                }
            }
        )
    }

    /** JSON numbers come in as Double; whole ones go back out as integers. */
    private fun whole(value: Any?): Any? = when (value) {
        is Double -> if (value % 1 == 0.0) value.toLong() else value
        is Map<*, *> -> value.mapValues { whole(it.value) }
        is List<*> -> value.map(::whole)
        else -> value
    }

    private fun notFound(): Nothing = throw HttpError(404, error("error", "not_found"))

    private fun error(field: String, text: String) = json.toJson(mapOf(field to text))

    private fun now() = System.currentTimeMillis()

    private fun Map<String, Any?>.str(key: String) =
        this[key] as? String ?: throw HttpError(400, error("message", "missing $key"))

    private fun Map<String, Any?>.long(key: String) =
        (this[key] as? Number)?.toLong() ?: throw HttpError(400, error("message", "missing $key"))

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.list(key: String) = this[key] as List<Map<String, Any?>>? ?: emptyList()

    companion object {
        const val DEFAULT_CATALOG = "stubs/tv/dradaro/app/android/backend/catalog.json"
        private const val JSON_TYPE = "application/json; charset=utf-8"
        private const val DEVICE_CODE_SECONDS = 600L
        private const val DEVICE_CODE_INTERVAL = 1
        private val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        )
        /** Every episode's media at every quality: 300 s of silent MPEG-1 Layer III, mono, 48 kHz, 32 kbit/s,
         *  12500 frames of 96 bytes, each a frame header (FF FB 14 C0) and zeros. */
        private val MP3 = ByteArray(1_200_000).also { for (i in it.indices step 96) byteArrayOf(-1, -5, 0x14, -64).copyInto(it, i) }
        /** A whole number of the MP3's 24 ms frames (96 bytes each, 4000 bytes a second). */
        private const val LIVE_SEGMENT_SECONDS = 6
        private const val ISO_DATE = "yyyy-MM-dd'T'HH:mm:ss'Z'"

        private fun dateFormat(pattern: String, zone: String) =
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone(zone) }

        /** Runs the server alone: arguments [port] [catalog file]; a user code typed on stdin confirms that device code. */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = StandInBackend(File(args.getOrNull(1) ?: DEFAULT_CATALOG), args.getOrNull(0)?.toInt() ?: 0)
            println("Stand-in backend serving at ${backend.start()}")
            generateSequence(::readLine).filter { it.isNotBlank() }.forEach {
                println(if (backend.confirmDeviceCode(it.trim().uppercase())) "Code ${it.trim()} confirmed" else "No such code: $it")
            }
        }
    }
}
