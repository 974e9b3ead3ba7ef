/*
 * Resolves audio and video content URIs to MediaStore rows and builds Music or Video objects from
 * them. When no row is found, it copies the content into a cache temp file and reads the metadata
 * from that copy. It also creates MediaStore entries for outputs, naming them with an option
 * acronym plus a timestamp. Files go under Music/ProfessionalAudioEditor/<option> on Android Q and
 * later, or under a ProfessionalAudioEditor folder in the storage root before Q. Rename and delete
 * pass a RecoverableSecurityException's intent sender to the caller for user consent. Recordings
 * follow a fixed order: createTempRecordingFile, then saveRecordingFile, which copies into
 * MediaStore and deletes the source, with deleteTempRecordingFile clearing the stored path.
 */
package com.dalneren.audio.professionalaudioeditor.util

import android.annotation.SuppressLint
import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.IntentSender
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.smartexception.java.Exceptions
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.Media
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.OutputPage
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.data.toAppOptions
import com.dalneren.audio.professionalaudioeditor.data.toMusic
import com.dalneren.audio.professionalaudioeditor.data.toVideo
import com.dalneren.audio.professionalaudioeditor.media.LoaderSongMedia
import com.dalneren.audio.professionalaudioeditor.persistence.RecordPreference

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import timber.log.Timber

object FileUtil {
    const val AUTHORITY = "com.dalneren.audio.professionalaudioeditor.provider"
    /**
     * Folder name used in output paths, and the substring isFileCreatedbyUs looks for in an
     * absolute path.
     */
    private const val FOLDER_APP_NAME = "ProfessionalAudioEditor"

    /**
     * Prefixes that generateFileName puts before the timestamp, one per AppOptions value, e.g. Cut
     * gives "CUT-" followed by yyyyMMdd_HHmmss_SSS.
     */
    private const val CUT_ACRONYM = "CUT"
    private const val JOIN_ACRONYM = "JOIN"
    private const val CONVERTER_ACRONYM = "CON"
    private const val VTA_ACRONYM = "VTA"
    private const val COMPRESS_ACRONYM = "COMP"
    private const val RT_ACRONYM = "RT"
    private const val RC_ACRONYM = "RC"
    private const val EQZ_ACRONYM = "EQZ"
    private const val MIX_ACRONYM = "MIX"

    /**
     * Deletes the MediaStore row behind audio.uri and reports true only if at least one row was
     * removed; a null audio or uri counts as zero rows and reports false. If the catch fires,
     * onDelete is not called, so the caller must repeat the delete after the user grants access.
     */
    fun delete(context: Context, audio: Music?, onPermissionRequired: (IntentSender) -> Unit = {}, onDelete: (Boolean) -> Unit) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val countRow = audio?.uri?.let {
                    context.contentResolver.delete(it, null, null)
                } ?: 0
                val result = when {
                    countRow < 1 -> false
                    else -> true
                }
                Timber.i("Excluído = $result")
                onDelete(result)
            } catch (e: RecoverableSecurityException) {
                // Launching this sender asks the user to allow changes to an item this app does
                // not own.
                val intentSender = e.userAction.actionIntent.intentSender
                onPermissionRequired(intentSender)
            }
        } else {
            // RecoverableSecurityException only exists from API 29, so below Q no catch is set up
            // and any SecurityException reaches the caller.
            val countRow = audio?.uri?.let {
                context.contentResolver.delete(it, null, null)
            } ?: 0
            val result = when {
                countRow < 1 -> false
                else -> true
            }
            onDelete(result)
        }
    }

    /**
     * Returns a name without an extension; callers append one. Locale.US keeps the digits ASCII,
     * and two calls in the same millisecond with the same option give the same name.
     */
    fun generateFileName(type: AppOptions): String {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())

        val prefix = when (type) {
            AppOptions.Compress -> "$COMPRESS_ACRONYM-"
            AppOptions.Merge -> "$JOIN_ACRONYM-"
            AppOptions.Converter -> "$CONVERTER_ACRONYM-"
            AppOptions.Cut -> "$CUT_ACRONYM-"
            AppOptions.VideoToAudio -> "$VTA_ACRONYM-"
            AppOptions.Recorder -> "$RC_ACRONYM-"
            AppOptions.RingtoneMaker -> "$RT_ACRONYM-"
            AppOptions.Equalizer -> "$EQZ_ACRONYM-"
            AppOptions.Mixer -> "$MIX_ACRONYM-"
            else -> ""
        }

        return "$prefix$timeStamp"
    }

    private fun isMediaStoreUri(uri: Uri): Boolean {
        return "content".equals(uri.scheme, ignoreCase = true) &&
                "media".equals(uri.authority, ignoreCase = true)
    }

    /**
     * Maps a media-documents URI to a MediaStore URI. The document id has the form "<type>:<id>",
     * e.g. "audio:42" queries the external audio table for _ID 42 and returns that table URI with
     * "/42" appended. An id whose prefix is not image, video or audio (e.g. "primary:...") gives
     * null.
     */
    private fun convertDocumentUriToMediaStoreUri(context: Context, uri: Uri): Uri? {
        val contentResolver: ContentResolver = context.contentResolver

        // Check if the URI is a document URI
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":").toTypedArray()
            val type = split[0]

            val mediaStoreUri: Uri?

            mediaStoreUri = when (type) {
                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> {
                    return null
                }
            }

            // Query the MediaStore to get the URI
            contentResolver.query(mediaStoreUri, arrayOf(MediaStore.Audio.Media._ID), MediaStore.Audio.Media._ID + "=?", arrayOf(split[1]), null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    val idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
                    if (idIndex != -1) {
                        val id = cursor.getLong(idIndex)
                        // Logs, then returns the URI, since run yields the lambda's value.
                        return Timber.i("convertToMediaStoreUri DEU CERTO").run { Uri.withAppendedPath(mediaStoreUri, id.toString()) }
                    }
                }
            }
        }
        // Reached when the URI is not a document URI or no row matched.
        Timber.i("convertToMediaStoreUri DEU RUIM")
        return null
    }

    /**
     * Looks up an external audio row whose DATA column equals the URI's path, which suits file
     * URIs of indexed files. With no match, it falls back to the last path segment as a numeric
     * id, but only when the authority is "media". It returns null when the query gives no cursor.
     */
    private fun convertToMediaStoreUri(context: Context, originalUri: Uri): Uri? {
        val projection = arrayOf(MediaStore.Audio.Media._ID)
        val selection = MediaStore.Audio.Media.DATA + "=?"
        val selectionArgs = arrayOf(originalUri.path)
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )
        return cursor?.use {
            if (it.moveToFirst()) {
                val idColumn = it.getColumnIndex(MediaStore.Audio.Media._ID)
                val id = it.getLong(idColumn)
                return ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    id
                )
            }

            // E.g. path "/external/audio/media/42" gives segment "42" and id 42; a non-numeric
            // last segment gives null.
            val id: Long? = originalUri.path?.split("/")?.last()?.toLongOrNull()

            if(id != null && MediaStore.AUTHORITY.equals(originalUri.authority, ignoreCase = true)) return ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                id
            )

            return null
        }
    }


    /**
     * Turns the URI into a MediaStore URI and reads one row into a Music, keeping the caller's
     * original uri in the result. If no MediaStore URI is found or the row set is empty, it falls
     * back to copying the content via getMediaDataFromOtherSources. It returns null only when the
     * query itself returns no cursor.
     */
    @SuppressLint("Recycle")
    fun getAudioDataFromUri(context: Context, uri: Uri): Music? {
        var myUri: Uri? = uri
        if(!isMediaStoreUri(uri)) {

            myUri = if(DocumentsContract.isDocumentUri(context, uri)) {
                convertDocumentUriToMediaStoreUri(context, uri)
            } else {
                convertToMediaStoreUri(context, uri)
            }
        }

        // The fallback copies the whole content into the cache directory, so large inputs cost
        // time and space.
        if(myUri == null) return context.getMediaDataFromOtherSources(uri)?.toMusic()

        val returnCursor =
            context.contentResolver.query(myUri, LoaderSongMedia.PROJECTION_AUDIO, null, null, null)

        returnCursor?.use {
            // Each getColumnIndexOrThrow throws if the projection lacks that column; only ALBUM_ID
            // is treated as optional.
            val idColumn: Int = it.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)
            val dateColumn: Int =
                it.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_MODIFIED)
            val mimeTypeColumn: Int =
                it.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.MIME_TYPE)
            val nameColumn: Int =
                it.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME)
            val durationColumn: Int =
                it.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            // A missing album column leaves albumId and the album art URI null instead of failing
            // the whole read.
            val albumIdColumn =
                try {
                    it.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    null
                }
            // An empty row set is handled like an unresolvable URI.
            if (!it.moveToFirst()) return context.getMediaDataFromOtherSources(uri)?.toMusic()

            var id: Long = it.getLong(idColumn)
            var mimeType = it.getString(mimeTypeColumn)
            var dateString: Long = it.getLong(dateColumn)
            var displayName = it.getString(nameColumn)
            var durationAsString: Long = it.getLong(durationColumn)
            var path = it.getString(dataColumn)

            var albumId = albumIdColumn?.let { albumColumn ->
                val newAlbumId = it.getLong(albumColumn)
                newAlbumId
            }
            // Album art is addressed as the Albums table URI plus the album id, e.g. album 7 gives
            // ".../audio/albums/7".
            var albumArtUri =
                albumId?.let {
                    ContentUris.withAppendedId(
                        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        it
                    )

                }

            // The path comes from the DATA column and may point to a file this app cannot see on
            // disk.
            val outputFile = File(path)

            val fileDir: String? = File(path).parent

            // If the file exists on disk, its name without the extension is used; otherwise the
            // display name up to its last dot is used. E.g. "song.live.mp3" gives "song.live", and
            // a name with no dot is kept whole.
            var filename = if (outputFile.isFile)
                outputFile.nameWithoutExtension
            else displayName.run {
                if (this.contains(".")) {
                    this.substringBeforeLast(".")
                } else this
            }


            // uri is the caller's URI, not the normalized MediaStore one.
            return Music(
                 id,
                uri = uri,
                file = outputFile,
                albumUri = albumArtUri,
                mimeType = mimeType,
                dateModified = dateString,
                duration = durationAsString,
                name = displayName,
                nameWithoutExtension = filename,
                parent = fileDir?.let { File(fileDir) }
            )
        }
        // Only reached when the query returned no cursor.
        return null
    }

    /**
     * Same flow as getAudioDataFromUri but for video rows, with no album lookup; a null cursor
     * yields null through ?.use.
     */
    @SuppressLint("Recycle")
    fun getVideoDataFromUri(context: Context, uri: Uri): Video? {
        var myUri: Uri? = uri
        if(!isMediaStoreUri(uri)) {
             myUri = if(DocumentsContract.isDocumentUri(context, uri)) {
                 convertDocumentUriToMediaStoreUri(context, uri)
             } else {
                 convertToMediaStoreUri(context, uri)
             }
        }

        if(myUri == null) return context.getMediaDataFromOtherSources(uri)?.toVideo()

        val returnCursor =
            context.contentResolver.query(myUri, LoaderSongMedia.PROJECTION_VIDEO, null, null, null)


        return returnCursor?.use {
            val idColumn: Int = it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)
            val dateColumn: Int =
                it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED)
            val mimeTypeColumn: Int =
                it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE)
            val nameColumn: Int =
                it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME)
            val durationColumn: Int =
                it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)

            if (!it.moveToFirst()) {
                return context.getMediaDataFromOtherSources(uri)?.toVideo()
            }

            var id: Long = it.getLong(idColumn)
            var mimeType = it.getString(mimeTypeColumn)
            var dateString: Long = it.getLong(dateColumn)
            var displayName = it.getString(nameColumn)
            var durationAsString: Long = it.getLong(durationColumn)
            var path = it.getString(dataColumn)

            val outputFile = File(path)

            val fileDir: String? = File(path).parent

            var filename = if (outputFile.isFile)
                outputFile.nameWithoutExtension
            else displayName.run {
                if (this.contains(".")) {
                    this.substringBeforeLast(".")
                } else this
            }

            Video(
                id,
                uri = uri,
                file = outputFile,
                mimeType = mimeType,
                dateModified = dateString,
                duration = durationAsString,
                name = displayName,
                nameWithoutExtension = filename,
                parent = fileDir?.let { File(fileDir) }
            )
        }
    }

    /**
     * Builds Media from content MediaStore cannot describe, by copying it into a temp file in
     * cacheDir and reading that copy. On success the returned Media.file is that temp file, and
     * the finally block only registers deleteOnExit. The file is deleted at once when no input
     * stream opens or any exception occurs, and null is returned.
     */
    private fun Context.getMediaDataFromOtherSources(uri: Uri): Media? {
        val file: File?
        val myMimeType : String = contentResolver.getType(uri) ?: ""
        // Drops MIME parameters, e.g. "audio/mpeg; charset=x" gives "audio/mpeg".
        val mimeType = myMimeType.split(";")[0]

        val path = FFmpegKitConfig.getSafParameter(this, uri,"r")

        file = path?.let { File(it) }

        // The temp file's suffix comes from the extension of the path given by
        // FFmpegKitConfig.getSafParameter, or failing that from the MIME type (e.g. "audio/mpeg"
        // gives "mp3"). If neither gives one, the suffix is empty.
        val fileExtension: String = file?.extension?.let {
            it
        } ?: MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.let {
            it
        }.orEmpty()


        // createTempFile adds a unique part to the name, so concurrent calls do not collide.
        val tempFile = if (fileExtension.isNotEmpty()) {
            File.createTempFile("temp_media_file", ".$fileExtension", cacheDir)
        } else {
            File.createTempFile("temp_media_file", null, cacheDir)
        }

        return try {
            contentResolver.openInputStream(uri)?.use { inputStream ->
                FileOutputStream(tempFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }

                // Use um MediaMetadataRetriever para obter os metadados do arquivo temporário
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(tempFile.absolutePath)

                // Duration is in milliseconds; a missing or non-numeric value becomes 0.
                val durationAsString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: "0"
                val duration = durationAsString.toLongOrNull() ?: 0
                val dateModifiedAsString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE) ?: "0"
                retriever.release()
                // The date is parsed as UTC in the yyyyMMdd'T'HHmmss form and converted from
                // milliseconds to seconds, matching MediaStore's DATE_MODIFIED unit. parse ignores
                // trailing text after the matched part, and an unparseable or missing date becomes
                // 0.
                val date = runCatching {
                    SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                        .parse(dateModifiedAsString)?.time?.div(1000)
                }.getOrNull() ?: 0
                val displayName = getNameFromUri(this, uri)

                val fileName = if(displayName != null && displayName.contains(".")) {
                    displayName.substringBeforeLast(".")
                } else displayName

                // rowId is 0 because no MediaStore row backs this item, and mimeType keeps the
                // unsplit string including any parameters.
                Media(
                    rowId = 0L,
                    uri = uri,
                    file = tempFile,
                    mimeType = myMimeType,
                    dateModified = date,
                    duration = duration,
                    name = displayName,
                    nameWithoutExtension = fileName
                )
            } ?: run { tempFile.delete(); null }
        } catch (e: Exception) {
            e.printStackTrace()
            tempFile.delete()
            null
        } finally {
            // Delete the temporary file
            tempFile.deleteOnExit()
        }
    }

    /**
     * Returns the DISPLAY_NAME of the first row the provider reports for the URI. It returns null
     * for a null URI, an empty result, or any throwable, which is logged. A missing column gives
     * index -1, which throws inside the try and so also ends in null.
     */
    fun getNameFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        try {
            context.contentResolver.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(
                        cursor.getColumnIndex(
                            OpenableColumns.DISPLAY_NAME
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            val message = String.format(
                "Failed to get %s column for %s.%s",
                OpenableColumns.DISPLAY_NAME,
                uri.toString(),
                Exceptions.getStackTraceString(e)
            )
            Timber.e(message)
        }

        return null
    }

    private fun createContentValues(filename: String, mimeType: String? = null, appOptions: AppOptions) =
        ContentValues().apply {
            val relativeLocation = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "${Environment.DIRECTORY_MUSIC}/$FOLDER_APP_NAME/"+appOptions.name else ""

            /* Set file display name and mime type */
            put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            put(MediaStore.Audio.Media.MIME_TYPE, mimeType ?: "audio/*")
            put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis())

            // Recorder rows start pending so they stay hidden until saveRecordingFile has copied
            // the data and clears the flag.
            if(appOptions == AppOptions.Recorder)
                put(MediaStore.Audio.Media.IS_PENDING, 1)

            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    /* Set Environment.DIRECTORY_MUSIC with folder name included while running Android Q and above */
                    put(MediaStore.Audio.Media.RELATIVE_PATH, relativeLocation)
                }
                else -> {
                    /* Set output file with folder name included while running below Android Q */
                    val root = Environment.getExternalStorageDirectory()
                    val saveDir = File(root, FOLDER_APP_NAME)
                    if (!saveDir.exists())
                        saveDir.mkdirs()
                    val fileName = File(saveDir, filename).toString()
                    put(MediaStore.Audio.Media.DATA, fileName)
                }
            }
        }

    fun createOutputAudioFile(context: Context, filename: String, mimeType: String, appOptions: AppOptions): Uri? {
        /* Creating ContentValues and using it we create a record in the media store. */
        val contentValues = createContentValues(filename, mimeType, appOptions = appOptions)

        val insertedUri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)

        // The values are not needed after the insert.
        contentValues.clear()

        val uri = insertedUri ?: when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> Uri.fromFile(createOutputAudioFile(filename))
            else -> null
        }

        return uri
    }



    /**
     * Inserts a ringtone row, with IS_RINGTONE set and IS_MUSIC cleared, under
     * Ringtones/ProfessionalAudioEditor from Q on. Before Q, it creates an empty file directly in
     * the public Ringtones folder and records its path. Only IOException is caught, which returns
     * null; a failed insert also returns null.
     */
    fun createAudioFileInRingtones(
        context: Context,
        fileName: String,
        mimeType: String
    ): Uri? {
        try {
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)
            if (!folder.exists()) {
                folder.mkdirs()
            }

            Timber.d("MIME_TYPE = $mimeType")

            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.TITLE, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            values.put(MediaStore.Audio.Media.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            values.put(MediaStore.Audio.Media.IS_MUSIC, false)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Audio.Media.RELATIVE_PATH, "${Environment.DIRECTORY_RINGTONES}/$FOLDER_APP_NAME")
            } else {
                val audioFile = File(folder, fileName)
                if (!audioFile.exists()) {
                    audioFile.createNewFile()
                }
                values.put(MediaStore.MediaColumns.DATA, "$folder/$fileName")
            }

            val resolver = context.contentResolver
            val uri =  resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            return uri
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * True only when the absolute path contains the app folder name and the name of some
     * AppOptions value, both checked as case-sensitive substrings. E.g.
     * ".../ProfessionalAudioEditor/Cut/CUT-x.mp3" matches; a song with no file gives false.
     */
    fun isFileCreatedbyUs(song: Music) : Boolean {
        val filePath = song.file?.absolutePath

        filePath?.let {
            if(it.contains(FOLDER_APP_NAME)) {
                return AppOptions.entries.any { appOption -> (song.file?.absolutePath ?: "").contains(appOption.name) }
            } else {
                return false
            }
        }

        return false
    }

    /**
     * For All, returns the same list. Otherwise it keeps only songs whose path contains the name
     * of the option mapped from the page; if no option maps, the result is empty. mapNotNull is
     * used here as a filter.
     */
    fun List<Music>.filterByOutputPage(outputPage: OutputPage): List<Music> =
        if(outputPage != OutputPage.All) {
            mapNotNull {
                val appOptions = outputPage.toAppOptions()
                if(appOptions != null && (it.file?.absolutePath ?: "").contains(appOptions.name)) it else null
            }
        } else {
            this
        }

    /**
     * Strips only the last extension, and only when it is a supported one or "del". E.g.
     * "take.del" gives "take", while "v1.2" stays the same unless "2" is supported. A trailing
     * dot, as in "name.", also leaves the name unchanged.
     */
    fun removeFileExtension(name: String) : String {
        var newName = name

        if(!newName.contains(".")) return newName
        if(newName.lastIndexOf(".") < 0) return newName
        if(newName.lastIndexOf(".")+1 >= newName.length) return newName
        if(isSupportedExtension(newName.substring(newName.lastIndexOf(".")+1)).not()
            && isDelExtension(newName.substring(newName.lastIndexOf(".")+1)).not()) return newName

        newName = newName.substring(0, newName.lastIndexOf("."))

        return newName
    }

    private fun isDelExtension(ext: String) : Boolean {
        return "del".equals(ext, ignoreCase = true)
    }

    /**
     * Case-insensitive match against AppConstants.SUPPORTED_EXT; a null ext matches no non-null
     * entry.
     */
    fun isSupportedExtension(ext: String?) : Boolean {
        return AppConstants.SUPPORTED_EXT.any {
            ext.equals(it, ignoreCase = true)
        }
    }

    /**
     * Creates the folder only and returns the File path, without creating the file itself.
     */
    private fun createOutputAudioFile(filename: String): File {
        /* Get root directory of primary storage */
        val root = Environment.getExternalStorageDirectory()

        /* Create folder name if not created */
        val saveDir = File(root,FOLDER_APP_NAME)
        if (!saveDir.exists())
            saveDir.mkdirs()

        /* File(File parent, String child) */
        return File(saveDir, filename)
    }

    /**
     * Uses the resolver's type first; otherwise it guesses from the extension in the URI string.
     * It returns null when neither gives a type.
     */
    fun getMimeType(context: Context, uri: Uri?): String? {
        val mimeType: String? = if (uri != null) {
            context.contentResolver.getType(uri)
        } else {
            null
        }
        return if (mimeType != null) {
            mimeType
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            fileExtension?.let {
                MimeTypeMap.getSingleton()?.getMimeTypeFromExtension(fileExtension.lowercase())
            }
        }
    }

    /**
     * Counts only the directory's direct children, not subfolders. A file with an unknown or
     * missing extension is not counted, and a non-directory or failed listing gives 0.
     */
    fun countAudioFilesInDirectory(directory: File): Int {
        var count = 0
        if (directory.isDirectory) {
            directory.listFiles()?.forEach { file ->
                if (file.isFile) {
                    if (isAudioMimeType(file, unknown = false)) {
                        count++
                    }
                }
            }
        }
        return count
    }

    /**
     * Same rules as countAudioFilesInDirectory, but counts video types.
     */
    fun countVideoFilesInDirectory(directory: File): Int {
        var count = 0
        if (directory.isDirectory) {
            directory.listFiles()?.forEach { file ->
                if (file.isFile) {
                    if (isVideoMimeType(file, unknown = false)) {
                        count++
                    }
                }
            }
        }
        return count
    }

    /** [unknown] is the answer for a file whose extension gives no type: kept by the media lists, not counted. */
    fun isAudioMimeType(file: File, unknown: Boolean = true): Boolean {
        // Decides from the extension alone, lowercased first, e.g. "A.MP3" maps to "audio/mpeg"
        // and gives true; file contents are never read.
        val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        return mimeType?.startsWith("audio") ?: unknown
    }

    fun isVideoMimeType(file: File, unknown: Boolean = true): Boolean {
        val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
        // Like isAudioMimeType but tests for a "video" prefix, e.g. "mp4" gives "video/mp4".
        return mimeType?.startsWith("video") ?: unknown
    }

    /**
     * Renames the file on disk, keeping its extension, then writes the new path and name to the
     * MediaStore row. E.g. newName "mix" for "/x/CUT-1.mp3" gives "/x/mix.mp3" with display name
     * "mix". If the rename fails, MediaStore is not touched and the caller gets no signal.
     */
    fun rename(context: Context, audio: Music?, newName: String, onPermissionRequired: (IntentSender) -> Unit = {}) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                var path: String? = audio?.file?.run {
                   renameFile(this.absolutePath, "$newName.$extension")
                }

                if (path != null && path != "") {
                    updateMediaStore(context, audio?.uri, path, newName)
                }

            } catch (e: RecoverableSecurityException) {
                val intentSender = e.userAction.actionIntent.intentSender
                onPermissionRequired(intentSender)
            }
        } else {
            var path: String? = audio?.file?.run {
                renameFile(this.absolutePath, "$newName.$extension")
            }

            if (path != null && path != "") {
                updateMediaStore(context, audio?.uri, path, newName)
            }
        }
    }

    /**
     * Every throwable is logged and swallowed, so the on-disk rename stands even if the row update
     * fails.
     */
    private fun updateMediaStore(context: Context, uri: Uri?, newPath: String, newName: String) {
        try {
            val values = ContentValues().apply {
                put(MediaStore.Files.FileColumns.DATA, newPath)
                put(MediaStore.MediaColumns.DISPLAY_NAME, newName)
            }
            uri?.let {
                context.contentResolver.update(it, values, null, null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Timber.e("Ocorreu um erro ao atualizar o media store, provavelmente é um dispositivo com android antigo")
        }
    }

    /**
     * Renames within the same directory and returns the new absolute path. It returns "" when the
     * old file is missing or renameTo fails, which callers check for.
     */
    private fun renameFile(oldFilePath: String, newFileName: String) : String {
        val oldFile = File(oldFilePath)
        if (oldFile.exists()) {
            val newFile = File("${oldFile.parentFile?.absolutePath}/$newFileName")
            if (oldFile.renameTo(newFile)) return newFile.absolutePath
        }
        return ""
    }

    /**
     * Creates an empty file in app-private filesDir/temp, named like "RC-<timestamp>.M4A" with the
     * format title uppercased. Its path is stored in RecordPreference so it can be found later. If
     * the file already exists, createNewFile leaves it as it is.
     */
    fun createTempRecordingFile(context: Context, format: AudioFormat = AudioFormat.M4A):File {
        val directory = File(context.filesDir,"temp")
        if(!directory.exists()) directory.mkdirs()
        val filename  = generateFileName(AppOptions.Recorder)+".${format.title.uppercase()}"
        val tempFile = File(directory,filename)
        tempFile.createNewFile()
        RecordPreference.saveTempRecordingFile(context, tempFile)
        return tempFile
    }

    /**
     * The stored path is cleared first, whether or not the file exists or its deletion succeeds.
     */
    fun deleteTempRecordingFile(context: Context, file: File?){
        RecordPreference.clear(context)
        if(file?.exists() == true){
            if(file.delete())
                Timber.d("Arquivo $file excluído com sucesso.")
            else
                Timber.d("Falha ao excluir o arquivo $file.")
        }else
            Timber.d("Arquivo $file não encontrado.")
    }

    /**
     * Inserts a pending Recorder row and copies the source file into it. If the stream cannot open
     * or the copy fails, the row is deleted and null is returned. After a successful copy, the
     * source is deleted and only then is the row made visible.
     */
    fun saveRecordingFile(context: Context, sourcePath: String, format: AudioFormat =AudioFormat.M4A):Uri? {
        val resolver: ContentResolver = context.contentResolver
        val filename = generateFileName(AppOptions.Recorder)
        val originalFile = File(sourcePath)
        val contentValues = createContentValues(filename, mimeType = format.mimeType, appOptions = AppOptions.Recorder)
        val insertedUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)?: return null
        contentValues.clear()
        // The cleared values are reused for the final update, which only sets IS_PENDING to 0.
        contentValues.put(MediaStore.Audio.Media.IS_PENDING, 0)

        val outputStream = resolver.openOutputStream(insertedUri) ?: run {
            resolver.delete(insertedUri, null, null)
            return null
        }

        outputStream.use { outputStream ->
            try {
                FileInputStream(originalFile).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                resolver.delete(insertedUri, null, null)
                return null
            }
        }
        // Exclui o arquivo original
        if (!originalFile.delete())
            Timber.i("Arquivo original não salvo")

        // Atualiza o MediaStore para notificar que o arquivo foi movido
        resolver.update(insertedUri, contentValues, null, null)
        return insertedUri
    }



}
