// Stand-in for FFmpegKitConfig (not served by the registry): turns content:// uris into files the ffmpeg binary can open.
package com.arthenica.ffmpegkit

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object FFmpegKitConfig {

    private val nextFileId = AtomicLong()

    /** Cache copies of the content uris already read, reused while the file is there. */
    private val readCopies = ConcurrentHashMap<Uri, File>()

    /** Cache files that ffmpeg writes, by path, with the content uri they are copied back to. */
    private val pendingWrites = ConcurrentHashMap<String, Pair<Context, Uri>>()

    @JvmStatic
    fun getSafParameterForRead(context: Context, uri: Uri): String = getSafParameter(context, uri, "r")

    @JvmStatic
    fun getSafParameterForWrite(context: Context, uri: Uri): String = getSafParameter(context, uri, "w")

    /**
     * A path for [uri]: the file's own path for file:// and plain paths; for content:// a file in the
     * cache folder, holding a copy of the content when [openMode] reads ("r"), or empty when it writes,
     * in which case a successful ffmpeg run that names it copies the file back to the uri.
     */
    @JvmStatic
    fun getSafParameter(context: Context, uri: Uri, openMode: String): String {
        when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> return uri.path ?: uri.toString()
            ContentResolver.SCHEME_CONTENT -> Unit
            else -> return uri.toString()
        }
        val folder = File(context.cacheDir, "ffmpegkit").apply { mkdirs() }
        if (openMode.startsWith("r")) {
            // only a copy in this app's cache folder (an app of an earlier test may have held the same uri)
            readCopies[uri]?.takeIf { it.exists() && it.parentFile == folder }?.let { return it.path }
        }
        val file = File(folder, "${nextFileId.incrementAndGet()}_${fileName(context, uri)}")
        if (openMode.startsWith("r")) {
            val input = context.contentResolver.openInputStream(uri)
                ?: throw FileNotFoundException("Cannot open $uri")
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            readCopies[uri] = file
        } else {
            file.delete()
            pendingWrites[file.path] = context.applicationContext to uri
        }
        return file.path
    }

    /** Copies the cache files written for content uris among [arguments] back to their uris. */
    internal fun copyBackWrites(arguments: List<String>) {
        for (argument in arguments) {
            val (context, uri) = pendingWrites[argument] ?: continue
            val file = File(argument)
            if (!file.exists()) continue
            val output = context.contentResolver.openOutputStream(uri, "wt")
                ?: throw FileNotFoundException("Cannot write $uri")
            output.use { target -> file.inputStream().use { it.copyTo(target) } }
        }
    }

    /** Forgets and deletes the cache files written for content uris among [arguments]. */
    internal fun dropWrites(arguments: List<String>) {
        for (argument in arguments) {
            if (pendingWrites.remove(argument) != null) File(argument).delete()
        }
    }

    /** Splits a command into arguments at white space outside double or single quotes, dropping the quotes. */
    internal fun parseArguments(command: String): List<String> {
        val arguments = mutableListOf<String>()
        val current = StringBuilder()
        var quote: Char? = null
        var inArgument = false
        for (c in command) {
            when {
                quote != null && c == quote -> quote = null
                quote != null -> current.append(c)
                c == '"' || c == '\'' -> {
                    quote = c
                    inArgument = true
                }
                c.isWhitespace() -> {
                    if (inArgument) arguments.add(current.toString())
                    current.setLength(0)
                    inArgument = false
                }
                else -> {
                    current.append(c)
                    inArgument = true
                }
            }
        }
        if (inArgument) arguments.add(current.toString())
        return arguments
    }

    /** The uri's display name made safe for a path without spaces, or a name with its type's extension. */
    private fun fileName(context: Context, uri: Uri): String {
        val displayName = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        }.getOrNull()
        val name = displayName ?: run {
            val extension = context.contentResolver.getType(uri)
                ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it.substringBefore(';')) }
            if (extension != null) "file.$extension" else "file"
        }
        return name.replace(Regex("[^A-Za-z0-9._-]"), "_")
    }
}
