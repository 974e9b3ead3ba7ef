/*
 * Reads audio and video entries from the device MediaStore and exposes each kind as a Flow of
 * lists. Collecting a flow registers a ContentObserver on the main looper for that kind's
 * collection URI, sends one query result at once, and unregisters the observer when the collector
 * cancels; the music observer re-queries and sends a fresh list on every change notification. The
 * query methods walk a cursor sorted newest-modified first, skip rows whose file fails a FileUtil
 * type check, and build content URIs from row IDs. When the stored duration is zero or negative,
 * they read it from the media through MediaMetadataRetriever instead.
 */
package com.dalneren.audio.professionalaudioeditor.media

import android.content.ContentUris
import android.content.Context
import android.database.ContentObserver
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

import java.io.File

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Holds only the Context, whose contentResolver serves every query and every observer
 * registration; results are not cached between calls.
 */
class LoaderSongMedia(private val context: Context) {

    companion object {

        /**
         * On Q and later the URI comes from getContentUri for the combined external volume, while
         * older versions use the EXTERNAL_CONTENT_URI constant; the query and the observer
         * registration share this value, so changing it moves both.
         */
        val MEDIA_STORE_AUDIO_URI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        }  else {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }

        val MEDIA_STORE_VIDEO_URI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        }  else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }

        /**
         * The queries look each column up by name with getColumnIndexOrThrow, so order here
         * carries no meaning, but removing a column that queryMusic reads makes that call throw
         * IllegalArgumentException.
         */
        val PROJECTION_AUDIO = arrayOf(
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.DATE_MODIFIED,
            MediaStore.Audio.AudioColumns.MIME_TYPE,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            )

        /**
         * queryVideo also finds these columns by name, so their order carries no meaning.
         */
        val PROJECTION_VIDEO = arrayOf(
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATE_MODIFIED,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.ALBUM,
            )
    }

    /**
     * Cold flow: each collector gets its own observer and its own first list; trySend returns a
     * failed result instead of suspending when the channel buffer is full, and that result is
     * ignored.
     */
    fun loadMusics(): Flow<List<Music>> = callbackFlow {

        // The handler makes the observer's onChange run on the main thread.
        val handler = Handler(Looper.getMainLooper())

        val contentObserver = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)

                // launch starts the re-query in the producer scope, so onChange returns at once
                // and any pending query is cancelled together with the flow.
                launch {
                    trySend(queryMusic())
                }

            }
        }

        // With notifyForDescendants set to true, changes to single item URIs beneath the
        // collection URI also reach onChange; registering before the first query lets a change
        // made during that query still cause a later emission.
        context.contentResolver.registerContentObserver(MEDIA_STORE_AUDIO_URI, true, contentObserver)

        // The first list is sent without waiting for any change, so a collector gets data right
        // away.
        trySend(queryMusic())

        // awaitClose suspends until the collector cancels and then unregisters the observer, so it
        // does not outlive the collector; without it, callbackFlow throws IllegalStateException
        // when the block ends.
        awaitClose {
            context.contentResolver.unregisterContentObserver(contentObserver)
        }
    }

    fun loadVideos(): Flow<List<Video>> = callbackFlow {

        val handler = Handler(Looper.getMainLooper())

        val contentObserver = LoaderSongMediaLoadVideosContentObserverClosure1x1(this, this@LoaderSongMedia, handler)

        context.contentResolver.registerContentObserver(MEDIA_STORE_VIDEO_URI, true, contentObserver)

        trySend(queryVideo())

        awaitClose {
            context.contentResolver.unregisterContentObserver(contentObserver)
        }
    }

    /**
     * The selection keeps rows whose MIME type starts with "audio/" and whose IS_RINGTONE flag is
     * 0; a null cursor yields an empty list.
     */
    private fun queryMusic(): List<Music> {

        val musics = mutableListOf<Music>()

        context.contentResolver.query(
            MEDIA_STORE_AUDIO_URI,
            PROJECTION_AUDIO,
            MediaStore.Audio.Media.MIME_TYPE + " LIKE ? AND " + MediaStore.Audio.Media.IS_RINGTONE + " = ?",
            arrayOf("audio/%", "0"),
            MediaStore.Audio.AudioColumns.DATE_MODIFIED + " DESC",
        )?.use { cursor ->

            val audioIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_MODIFIED)
            val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.MIME_TYPE)
            val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA)
            val albumIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM_ID)

            while (cursor.moveToNext()) {


                val audioFile = File(cursor.getString(dataColumn))

                // This file check runs before any other column is read, so rejected rows cost
                // little.
                if (!FileUtil.isAudioMimeType(audioFile)) {
                    continue
                }

                val audioId = cursor.getLong(audioIdColumn)
                val audioMimeType = cursor.getString(mimeTypeColumn)
                val audioDateModified = cursor.getLong(dateModifiedColumn)
                val audioDisplayName = cursor.getString(displayNameColumn)
                val audioDuration = cursor.getLong(durationColumn)

                // The row ID is appended as a path segment, so ID 42 gives the collection URI
                // followed by "/42".
                val audioUri = Uri.withAppendedPath(MEDIA_STORE_AUDIO_URI, "$audioId")

                val albumId =cursor.getLong(albumIdColumn)

                // The album URI is built on the albums EXTERNAL_CONTENT_URI at every SDK level.
                val albumUri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId)


                // parent is the directory path as a string, e.g. "/music/a.mp3" gives "/music",
                // and it is null for a bare name such as "a.mp3".
                val folderFile = File(cursor.getString(dataColumn)).parent


                // The on-disk name is used when the path is a regular file; otherwise the last
                // extension is cut from DISPLAY_NAME, so "a.b.mp3" gives "a.b", and a name with no
                // dot stays whole.
                val fileNameWithOutExtension = if (audioFile.isFile) {
                    audioFile.nameWithoutExtension
                } else {
                    if (audioDisplayName != null && audioDisplayName.contains("."))
                        audioDisplayName.substringBeforeLast(".")
                    else
                        audioDisplayName
                }

                // This is reached only when the file is absent and DISPLAY_NAME is null, and such
                // rows are skipped.
                if (fileNameWithOutExtension == null) {
                    continue
                }

                musics += Music(
                    rowId = audioId,
                    uri = audioUri,
                    file = audioFile,
                    albumUri = albumUri,
                    mimeType = audioMimeType,
                    dateModified = audioDateModified,
                    duration = audioDuration.takeIf { it > 0L } ?: getDuration(audioUri),
                    name = audioDisplayName,
                    nameWithoutExtension = fileNameWithOutExtension,
                    parent = if (folderFile != null) { File(folderFile) } else { null },
                )
            }
        }

        return musics
    }

    /**
     * Being internal, this method can be called from elsewhere in the module. It filters only on a
     * "video/" MIME prefix, with the same newest-first order and empty result on a null cursor as
     * queryMusic.
     */
    internal fun queryVideo(): List<Video> {

        val videos = mutableListOf<Video>()

        context.contentResolver.query(
            MEDIA_STORE_VIDEO_URI,
            PROJECTION_VIDEO,
            MediaStore.Audio.Media.MIME_TYPE + " LIKE ?",
            arrayOf("video/%"),
            MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC",
        )?.use { cursor ->

            val videoIdColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)
            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED)
            val mimeTypeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE)
            val displayNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME)
            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)

            while (cursor.moveToNext()) {

                val videoFile = File(cursor.getString(dataColumn))

                if (!FileUtil.isVideoMimeType(videoFile)) {
                    continue
                }

                val videoId = cursor.getLong(videoIdColumn)
                val videoMimeType = cursor.getString(mimeTypeColumn)
                val videoDateModified = cursor.getLong(dateModifiedColumn)
                val videoDisplayName = cursor.getString(displayNameColumn)
                var videoDuration = cursor.getLong(durationColumn)

                val videoUri = Uri.withAppendedPath(MEDIA_STORE_VIDEO_URI, "$videoId")

                val folderFile = File(cursor.getString(dataColumn)).parent

                // Unlike queryMusic, the row is kept here even when this name comes out null.
                val fileNameWithOutExtension = if (videoFile.isFile) {
                    videoFile.nameWithoutExtension
                } else {
                    if (videoDisplayName != null && videoDisplayName.contains("."))
                        videoDisplayName.substringBeforeLast(".")
                    else
                        videoDisplayName
                }

                // This is the same fallback as for music: a non-positive stored duration is read
                // again from the media.
                if (videoDuration <= 0L) {
                    videoDuration = getDuration(videoUri)
                }

                videos += Video(
                    rowId = videoId,
                    uri = videoUri,
                    file = videoFile,
                    mimeType = videoMimeType,
                    dateModified = videoDateModified,
                    duration = videoDuration,
                    name = videoDisplayName,
                    nameWithoutExtension = fileNameWithOutExtension,
                    parent = if (folderFile != null) { File(folderFile) } else { null },
                )
            }
        }

        return videos
    }

    /**
     * It reads METADATA_KEY_DURATION, a decimal string of milliseconds, from the content URI; a
     * missing key gives 0, and a non-numeric value or any exception from setDataSource is caught
     * and also gives 0. The inner finally releases the retriever even when extraction throws,
     * before the outer catch turns the failure into 0.
     */
    private fun getDuration(uri: Uri) : Long {
        return try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(context, uri)
                val songDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
                songDuration
            } finally {
                mediaMetadataRetriever.release()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            0L
        }
    }
}
