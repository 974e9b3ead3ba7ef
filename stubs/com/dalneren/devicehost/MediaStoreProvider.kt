// Stand-in for the device's media store (MediaProvider, authority "media"): rows for the audio, video and other files
// of one folder on this machine (system property media.folder, else <files dir>/media), durations read with ffprobe.
package com.dalneren.devicehost

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Audio.AudioColumns
import android.provider.MediaStore.MediaColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException
import kotlin.math.roundToLong

private typealias Row = MutableMap<String, Any?>

class MediaStoreProvider : ContentProvider() {

    private val rows = mutableListOf<Row>()
    private val albumIds = mutableMapOf<String, Long>()
    private var nextId = 1L
    private lateinit var folder: File

    override fun onCreate(): Boolean {
        folder = File(System.getProperty("media.folder") ?: File(context!!.filesDir, "media").path).apply { mkdirs() }
        scan()
        return true
    }

    @Synchronized
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?,
    ): Cursor {
        scan()
        val columns = projection ?: COLUMNS
        return MatrixCursor(columns).apply {
            // a "quoted" name that is no column is a string, as SQLite reads it (RingtoneManager asks its volume's uri so)
            sorted(select(uri, selection, selectionArgs), sortOrder).forEach { row ->
                addRow(columns.map { column -> row[column] ?: column.takeIf { it.startsWith('"') }?.trim('"') })
            }
        }
    }

    /** A new row and an empty file at RELATIVE_PATH/DISPLAY_NAME, with the MIME_TYPE's extension when the name has none. */
    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = values.toRow()
        var name = row[MediaColumns.DISPLAY_NAME] as String? ?: throw IllegalArgumentException("No display name")
        val mime = row[MediaColumns.MIME_TYPE] as String? ?: mimeOf(name) ?: OTHER
        if (mimeOf(name) == null) MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)?.let { name += ".$it" }
        val relativePath = row[MediaColumns.RELATIVE_PATH] as String? ?: when {
            mime.startsWith("audio/") -> "Music/"
            mime.startsWith("video/") -> "Movies/"
            else -> "Download/"
        }
        val file = File(File(folder, relativePath), name).apply { parentFile!!.mkdirs(); createNewFile() }
        row.putAll(mapOf(MediaColumns._ID to nextId++, MediaColumns.DATA to file.path, MediaColumns.MIME_TYPE to mime))
        row.putIfAbsent(MediaColumns.IS_PENDING, 0)
        row.putIfAbsent(AudioColumns.IS_RINGTONE, 0)
        describe(row, file)
        rows += row
        notify(row)
        return ContentUris.withAppendedId(uri, row[MediaColumns._ID] as Long)
    }

    /** Sets the values; a new DATA (a file the caller moved) renames the row after it. */
    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val hits = select(uri, selection, selectionArgs)
        hits.forEach { row ->
            row.putAll(values.toRow())
            if (values?.containsKey(MediaColumns.DATA) == true) describe(row, File(row[MediaColumns.DATA] as String))
            notify(row)
        }
        return hits.size
    }

    /** Drops the rows and deletes their files. */
    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val hits = select(uri, selection, selectionArgs)
        hits.forEach { row ->
            File(row[MediaColumns.DATA] as String).delete()
            rows.remove(row)
            notify(row)
        }
        return hits.size
    }

    @Synchronized
    override fun getType(uri: Uri): String? =
        if (idOf(uri) == null) null else select(uri, null, null).singleOrNull()?.get(MediaColumns.MIME_TYPE) as String?

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val row = synchronized(this) { select(uri, null, null).singleOrNull() }
        if (idOf(uri) == null || row == null) throw FileNotFoundException("No media row for $uri")
        return ParcelFileDescriptor.open(File(row[MediaColumns.DATA] as String), ParcelFileDescriptor.parseMode(mode))
    }

    /** Brings the rows in line with the folder: rows for new files, fresh size, date and duration for changed ones. */
    private fun scan() {
        val changed = rows.filter { !File(it[MediaColumns.DATA] as String).isFile }.toMutableList()
        rows.removeAll(changed)
        val byPath = rows.associateBy { it[MediaColumns.DATA] }
        folder.walk().filter { it.isFile }.forEach { file ->
            val row = byPath[file.path] ?: mutableMapOf<String, Any?>(
                MediaColumns._ID to nextId++, MediaColumns.DATA to file.path, MediaColumns.MIME_TYPE to (mimeOf(file.name) ?: OTHER),
                MediaColumns.IS_PENDING to 0, AudioColumns.IS_RINGTONE to 0,
            ).also { rows += it }
            if (row[MediaColumns.SIZE] != file.length() || row[MediaColumns.DATE_MODIFIED] != file.lastModified() / 1000) {
                describe(row, file)
                changed += row
            }
        }
        changed.forEach(::notify)
    }

    /** The columns that follow from the file: name, title (and key), folder, size, date, and for audio and video duration and album. */
    private fun describe(row: Row, file: File) {
        val mime = row[MediaColumns.MIME_TYPE] as String
        val media = file.length() > 0 && (mime.startsWith("audio/") || mime.startsWith("video/"))
        val probe = if (media) probe(file) else emptyMap()
        val album = probe["TAG:album"] ?: file.parentFile!!.name
        row.putAll(mapOf(
            MediaColumns.DISPLAY_NAME to file.name,
            MediaColumns.TITLE to file.nameWithoutExtension,
            AudioColumns.TITLE_KEY to file.nameWithoutExtension.lowercase(),
            MediaColumns.RELATIVE_PATH to file.parentFile!!.toRelativeString(folder).let { if (it.isEmpty()) it else "$it/" },
            MediaColumns.SIZE to file.length(),
            MediaColumns.DATE_MODIFIED to file.lastModified() / 1000,
            MediaColumns.DURATION to (probe["duration"]?.toDoubleOrNull()?.times(1000)?.roundToLong() ?: 0L),
            AudioColumns.ALBUM to album,
            AudioColumns.ALBUM_ID to albumIds.getOrPut(album) { albumIds.size + 1L },
        ))
    }

    /** ffprobe's "key=value" lines for the duration and the album tag of [file]. */
    private fun probe(file: File): Map<String, String> {
        val process = ProcessBuilder(
            "ffprobe", "-v", "error", "-show_entries", "format=duration:format_tags=album", "-of", "default=nw=1", file.path,
        ).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        val lines = process.inputStream.bufferedReader().readLines()
        process.waitFor()
        return lines.associate { it.substringBefore('=') to it.substringAfter('=') }
    }

    /**
     * The rows of the uri's table (audio/media, video/media, images/media, file, audio/albums) that match the selection;
     * pending ones only by id. The folder is the external volume: the internal one (the system's sounds) has none.
     */
    private fun select(uri: Uri, selection: String?, args: Array<out String>?): List<Row> {
        if (uri.pathSegments.firstOrNull() == "internal") return emptyList()
        val id = idOf(uri)
        val table = uri.pathSegments.drop(1).let { if (id != null) it.dropLast(1) else it }.joinToString("/")
        val inTable = if (table == "audio/albums") {
            rows.filter { (it[MediaColumns.MIME_TYPE] as String).startsWith("audio/") }
                .distinctBy { it[AudioColumns.ALBUM_ID] }
                .map { mutableMapOf(MediaColumns._ID to it[AudioColumns.ALBUM_ID], AudioColumns.ALBUM to it[AudioColumns.ALBUM]) }
        } else {
            val prefix = TABLES[table] ?: throw IllegalArgumentException("Unknown uri $uri")
            rows.filter {
                (it[MediaColumns.MIME_TYPE] as String).startsWith(prefix) && (id != null || it[MediaColumns.IS_PENDING]?.toString() != "1")
            }
        }
        return inTable.filter { (id == null || it[MediaColumns._ID] == id) && matches(it, selection, args) }
    }

    /**
     * Selections as the app and the framework (RingtoneManager, Ringtone's title) write them: terms "column = ?",
     * "column LIKE ?" (or a number or 'literal' for ?) and "column IN ('a', 'b')", each may be in parentheses, joined by
     * AND, and those joined by OR.
     */
    private fun matches(row: Map<String, Any?>, selection: String?, args: Array<out String>?): Boolean {
        if (selection.isNullOrBlank()) return true
        var argument = 0
        return selection.split(Regex("\\s+OR\\s+", RegexOption.IGNORE_CASE)).map { alternative ->
            alternative.split(Regex("\\s+AND\\s+", RegexOption.IGNORE_CASE)).map { term ->
                val (column, operator, operand) = TERM.matchEntire(term.trim().removeSurrounding("(", ")"))?.destructured
                    ?: throw IllegalArgumentException("Unsupported selection: $selection")
                val value = row[column]?.toString()
                val arg = if (operand == "?") args!![argument++] else operand.trim('(', ')', '\'')
                if (operator.equals("LIKE", ignoreCase = true)) {
                    val pattern = arg.map { c -> if (c == '%') ".*" else if (c == '_') "." else Regex.escape("$c") }.joinToString("")
                    value != null && Regex(pattern, RegexOption.IGNORE_CASE).matches(value)
                } else if (operator.equals("IN", ignoreCase = true)) {
                    value in arg.split(Regex("'\\s*,\\s*'"))
                } else value == arg
            }.all { it }
        }.any { it }
    }

    /** Sort orders "column [ASC|DESC], ...". */
    private fun sorted(list: List<Row>, sortOrder: String?): List<Row> {
        if (sortOrder.isNullOrBlank()) return list
        return list.sortedWith(sortOrder.split(",").map { term ->
            val (column, direction) = term.trim().split(Regex("\\s+")).let { it[0] to it.getOrNull(1) }
            val comparator = compareBy<Row> { (it[column] as? Number)?.toDouble() ?: it[column]?.toString() as Comparable<*>? }
            if (direction.equals("DESC", ignoreCase = true)) comparator.reversed() else comparator
        }.reduce { first, next -> first.then(next) })
    }

    private fun notify(row: Row) {
        TABLES.filter { (row[MediaColumns.MIME_TYPE] as String).startsWith(it.value) }.keys.forEach { table ->
            context!!.contentResolver.notifyChange(Uri.parse("content://media/external/$table/${row[MediaColumns._ID]}"), null)
        }
    }

    private fun idOf(uri: Uri): Long? = uri.lastPathSegment?.toLongOrNull()

    private fun mimeOf(name: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())

    /** The values as a row; booleans as 1 and 0, as SQLite keeps them. */
    private fun ContentValues?.toRow(): Row =
        this?.keySet().orEmpty().associateWithTo(mutableMapOf()) { key ->
            this!!.get(key).let { if (it is Boolean) (if (it) 1 else 0) else it }
        }

    private companion object {
        const val OTHER = "application/octet-stream"
        val TABLES = mapOf("audio/media" to "audio/", "video/media" to "video/", "images/media" to "image/", "file" to "")
        val TERM = Regex("""(\w+)\s*(=|LIKE|IN)\s*(\?|\d+|'[^']*'|\(.*\))""", RegexOption.IGNORE_CASE)
        val COLUMNS = arrayOf(
            MediaColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME, MediaColumns.RELATIVE_PATH, MediaColumns.MIME_TYPE,
            MediaColumns.SIZE, MediaColumns.DURATION, MediaColumns.DATE_MODIFIED, AudioColumns.ALBUM, AudioColumns.ALBUM_ID,
            MediaColumns.IS_PENDING, AudioColumns.IS_RINGTONE,
        )
    }
}
