// Stand-in for the online sound service (Freesound's API v2, https://freesound.org/apiv2/) on this machine:
// an HTTP server on 127.0.0.1 over a small catalogue of tones that it makes with ffmpeg in a folder.
// GET search/text/ (token, query, fields, page, page_size, sort, filter), GET sounds/{id}/ (token),
// the previews (previews/{id}_hq.mp3, with Content-Length and Range) and waveform pictures (displays/...).
// Start it: java -cp <classes>:<kotlin-stdlib> com.dalneren.soundservice.SoundServiceKt [folder] [port] [token]
package com.dalneren.soundservice

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Serves a fixed catalogue of tones over HTTP on the loopback address. The constructor makes each
 * missing preview MP3 with ffmpeg before the server starts, and each waveform PNG is made on its
 * first request. handle routes each request: previews and waveform pictures need no token, while
 * everything under /apiv2/ must carry the token query parameter. Search and sound lookups answer
 * as JSON through fields, reply and json. close() stops the server without waiting.
 */
class SoundService(private val folder: File, val token: String = "local-key", port: Int = 0) : AutoCloseable {

    class Entry(
        val id: Int, val name: String, val tags: List<String>, val username: String, val created: String,
        val avgRating: Double, val downloads: Int, val seconds: Double, val frequency: Int,
    )

    val catalogue = listOf(
        Entry(101, "Kick drum loop", listOf("drums", "beat", "loop"), "tonemaker", "2024-01-05T10:00:00", 4.5, 820, 2.0, 60),
        Entry(102, "Snare roll", listOf("drums", "percussion"), "beatlab", "2024-02-11T09:30:00", 3.8, 410, 1.5, 200),
        Entry(103, "Tom fill", listOf("percussion", "rhythm"), "beatlab", "2024-03-02T18:00:00", 2.5, 90, 1.0, 120),
        Entry(104, "Long drum jam", listOf("drums", "jam"), "tonemaker", "2024-03-20T12:00:00", 4.9, 300, 40.0, 80),
        Entry(105, "Piano chord", listOf("piano", "chord"), "keys", "2024-04-01T08:00:00", 4.2, 1200, 3.0, 262),
        Entry(106, "Soft piano note", listOf("piano", "keyboard", "soft"), "keys", "2024-04-15T21:10:00", 3.4, 640, 2.5, 440),
        Entry(107, "Organ drone", listOf("organ", "drone", "ambient"), "keys", "2024-05-03T07:45:00", 4.0, 150, 6.0, 110),
        Entry(108, "Acoustic guitar strum", listOf("guitar", "acoustic"), "strings4u", "2024-05-28T16:20:00", 4.7, 980, 2.0, 196),
        Entry(109, "Bass guitar pluck", listOf("bass-guitar", "bass"), "strings4u", "2024-06-09T13:00:00", 3.1, 220, 1.0, 55),
        Entry(110, "Violin sustain", listOf("violin", "strings"), "orchestral", "2024-06-30T11:11:00", 4.4, 510, 4.0, 660),
        Entry(111, "Cello low note", listOf("cello", "strings", "orchestra"), "orchestral", "2024-07-14T19:00:00", 3.9, 330, 3.5, 98),
        Entry(112, "Flute melody", listOf("flute", "woodwind-instrument"), "windy", "2024-08-02T10:05:00", 3.6, 270, 2.0, 880),
        Entry(113, "Trumpet fanfare", listOf("trumpet", "brass-instrument"), "windy", "2024-08-25T15:40:00", 4.1, 450, 2.5, 523),
        Entry(114, "Choir ahh", listOf("choir", "vocals", "voice"), "voices", "2024-09-10T17:00:00", 4.6, 760, 5.0, 330),
        Entry(115, "Synth pad", listOf("synth", "pad", "ambient"), "tonemaker", "2024-10-01T22:00:00", 3.3, 590, 4.0, 150),
        Entry(116, "Piano arpeggio loop", listOf("piano", "loop"), "keys", "2024-11-12T09:00:00", 4.8, 870, 3.0, 523),
    )

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val root get() = "http://127.0.0.1:${server.address.port}"
    val baseUrl get() = "$root/apiv2/"

    init {
        folder.mkdirs()
        catalogue.forEach { e ->
            val file = preview(e.id)
            if (!file.exists()) ffmpeg("-f", "lavfi", "-i", "sine=frequency=${e.frequency}:duration=${e.seconds}", "-b:a", "64k", file.path)
        }
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun preview(id: Int) = File(folder, "${id}_hq.mp3")

    private fun ffmpeg(vararg args: String) {
        val process = ProcessBuilder(listOf("ffmpeg", "-y", "-v", "error") + args).redirectErrorStream(true).start()
        process.inputStream.readBytes()
        check(process.waitFor() == 0) { "ffmpeg failed: ${args.toList()}" }
    }

    private fun handle(x: HttpExchange) {
        val path = x.requestURI.path
        val params = (x.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val sound = Regex("/apiv2/sounds/(\\d+)/").matchEntire(path)
        when {
            path.startsWith("/previews/") -> file(x, File(folder, File(path).name), "audio/mpeg")
            path.startsWith("/displays/") -> waveform(x, path.removePrefix("/displays/").substringBefore("_").toIntOrNull())
            !path.startsWith("/apiv2/") -> reply(x, 404, mapOf("detail" to "Not found."))
            // The key is read only from the token query parameter. Freesound also accepts an
            // "Authorization: Token ..." header, but here that alone gets a 401.
            params["token"] != token -> reply(x, 401, mapOf("detail" to "Invalid token."))
            path == "/apiv2/search/text/" -> search(x, params)
            sound != null -> catalogue.find { it.id == sound.groupValues[1].toInt() }
                ?.let { reply(x, 200, fields(it, params["fields"])) } ?: reply(x, 404, mapOf("detail" to "Not found."))
            else -> reply(x, 404, mapOf("detail" to "Not found."))
        }
    }

    private fun search(x: HttpExchange, params: Map<String, String>) {
        val words = params["query"].orEmpty().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        // Relevance here is only a count: each query word found in the name adds 2, and each tag
        // containing it adds 1. It is not Freesound's search ranking.
        fun score(e: Entry) = words.sumOf { w -> (if (w in e.name.lowercase()) 2 else 0) + e.tags.count { w in it } }
        val found = catalogue.filter { e -> words.all { w -> w in e.name.lowercase() || e.tags.any { w in it } || w == e.username } }
            .filter { matches(params["filter"].orEmpty(), it) }
        val sorted = when (params["sort"].orEmpty()) {
            "duration_desc" -> found.sortedByDescending { it.seconds }
            "duration_asc" -> found.sortedBy { it.seconds }
            "created_desc" -> found.sortedByDescending { it.created }
            "created_asc" -> found.sortedBy { it.created }
            "downloads_desc" -> found.sortedByDescending { it.downloads }
            "downloads_asc" -> found.sortedBy { it.downloads }
            "rating_desc" -> found.sortedByDescending { it.avgRating }
            "rating_asc" -> found.sortedBy { it.avgRating }
            else -> found.sortedByDescending { score(it) }
        }
        val page = params["page"]?.toIntOrNull() ?: 1
        val size = (params["page_size"]?.toIntOrNull() ?: 15).coerceIn(1, 150)
        if (page < 1 || page > 1 && (page - 1) * size >= sorted.size) return reply(x, 404, mapOf("detail" to "Invalid page."))
        fun pageUrl(p: Int) = "${baseUrl}search/text/?" +
            (params + ("page" to "$p")).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        reply(x, 200, mapOf(
            "count" to sorted.size,
            "next" to if (page * size < sorted.size) pageUrl(page + 1) else null,
            "previous" to if (page > 1) pageUrl(page - 1) else null,
            "results" to sorted.drop((page - 1) * size).take(size).map { fields(it, params["fields"]) },
        ))
    }

    // Filter: every clause field:value or field:[min TO max] (* open) must hold; of a (...) group, one of its clauses
    private fun matches(filter: String, e: Entry): Boolean {
        val clause = Regex("(\\w+):(\\[[^\\]]*]|\"[^\"]*\"|[^\\s()]+)")
        // Only a small subset of Freesound's Solr filter syntax is read. Clauses on tag, username,
        // duration, avg_rating, num_downloads and id can match, and a clause on any other field is
        // false. Text outside the clause pattern is ignored rather than rejected.
        return Regex("\\(([^)]*)\\)|\\w+:(\\[[^\\]]*]|\"[^\"]*\"|[^\\s()]+)").findAll(filter).all { group ->
            clause.findAll(group.value).any { c ->
                val (field, value) = c.destructured
                val number = when (field) {
                    "duration" -> e.seconds; "avg_rating" -> e.avgRating; "num_downloads" -> e.downloads.toDouble()
                    "id" -> e.id.toDouble(); else -> null
                }
                when {
                    field == "tag" -> value.trim('"').lowercase() in e.tags
                    field == "username" -> value.trim('"') == e.username
                    number == null -> false
                    value.startsWith("[") -> value.trim('[', ']').split(" TO ").let { (lo, hi) ->
                        number >= (lo.trim().toDoubleOrNull() ?: Double.NEGATIVE_INFINITY) &&
                            number <= (hi.trim().toDoubleOrNull() ?: Double.POSITIVE_INFINITY)
                    }
                    else -> number == value.toDoubleOrNull()
                }
            }
        }
    }

    private fun fields(e: Entry, wanted: String?): Map<String, Any?> {
        val all = mapOf(
            "id" to e.id, "name" to e.name, "url" to "$root/people/${e.username}/sounds/${e.id}/",
            "tags" to e.tags, "description" to "${e.name}: a ${e.frequency} Hz tone",
            "license" to "http://creativecommons.org/publicdomain/zero/1.0/", "created" to e.created, "username" to e.username, "duration" to e.seconds, "filesize" to preview(e.id).length(),
            "num_downloads" to e.downloads, "avg_rating" to e.avgRating,
            "previews" to mapOf("preview-hq-mp3" to "$root/previews/${e.id}_hq.mp3"),
            "images" to mapOf("waveform_bw_l" to "$root/displays/${e.id}_wave_bw_L.png"),
        )
        return wanted?.split(",")?.let { names -> all.filterKeys { it in names } } ?: all
    }

    private fun waveform(x: HttpExchange, id: Int?) {
        if (catalogue.none { it.id == id }) return reply(x, 404, mapOf("detail" to "Not found."))
        val png = File(folder, "${id}_wave_bw_L.png")
        if (!png.exists()) ffmpeg("-i", preview(id!!).path, "-filter_complex", "showwavespic=s=900x201", "-frames:v", "1", png.path)
        file(x, png, "image/png")
    }

    private fun file(x: HttpExchange, file: File, type: String) {
        if (!file.isFile) return reply(x, 404, mapOf("detail" to "Not found."))
        val length = file.length()
        val range = Regex("bytes=(\\d*)-(\\d*)").matchEntire(x.requestHeaders.getFirst("Range").orEmpty())?.groupValues
        val (first, last) = when {
            range == null -> 0L to length - 1
            range[1].isEmpty() -> (length - (range[2].toLongOrNull() ?: 0)).coerceAtLeast(0) to length - 1
            else -> range[1].toLong() to (range[2].toLongOrNull() ?: (length - 1)).coerceAtMost(length - 1)
        }
        x.responseHeaders.add("Content-Type", type)
        x.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null) x.responseHeaders.add("Content-Range", if (first > last) "bytes */$length" else "bytes $first-$last/$length")
        if (first > last) return x.sendResponseHeaders(416, -1)
        if (x.requestMethod == "HEAD") x.responseHeaders.add("Content-Length", "${last - first + 1}")
        x.sendResponseHeaders(if (range != null) 206 else 200, if (x.requestMethod == "HEAD") -1 else last - first + 1)
        if (x.requestMethod != "HEAD") file.inputStream().use { it.skip(first); x.responseBody.write(it.readNBytes((last - first + 1).toInt())) }
    }

    private fun reply(x: HttpExchange, status: Int, body: Any?) {
        val bytes = json(body).toByteArray()
        x.responseHeaders.add("Content-Type", "application/json")
        x.sendResponseHeaders(status, bytes.size.toLong())
        x.responseBody.write(bytes)
    }

    private fun json(v: Any?): String = when (v) {
        null -> "null"
        is String -> "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
        is Map<*, *> -> v.entries.joinToString(",", "{", "}") { json(it.key.toString()) + ":" + json(it.value) }
        is List<*> -> v.joinToString(",", "[", "]") { json(it) }
        else -> v.toString()
    }
}

fun main(args: Array<String>) {
    val service = SoundService(File(args.getOrElse(0) { "sounds" }), args.getOrElse(2) { "local-key" }, args.getOrNull(1)?.toInt() ?: 8089)
    println("sound service at ${service.baseUrl} (token ${service.token}, catalogue ${service.catalogue.size} sounds)")
}
