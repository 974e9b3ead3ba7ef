/*
 * Manages sound downloads through the Android DownloadManager and exposes their progress and
 * results as a StateFlow of DownloadManagerState. downloadSound enqueues a sound's preview MP3
 * into the public Downloads folder as temp_<id>.mp3 and starts progress polling on the IO
 * dispatcher. A completion broadcast leads to checkDownloadStatus, and handleSuccessfulDownload
 * passes the finished temp file to AudioFileManager, refreshes the saved list, then clears the
 * entry. All state changes go through updateState, while currentDownloads and startingDownloads
 * track in-flight sounds by id across coroutines. init registers the receiver before loading saved
 * audios, and onCleared unregisters it and deletes leftover temp files.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.download.ui

import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalneren.audio.professionalaudioeditor.AudioEditorApp
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadError
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.AudioFileManager
import com.dalneren.freesound.model.Sound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * downloadManager defaults to the system DOWNLOAD_SERVICE but can be supplied through the
 * constructor instead.
 */
class DownloadManagerViewModel(
    private val app: Application,
    private val audioFileManager: AudioFileManager,
    internal val downloadManager: DownloadManager = app.getSystemService(android.content.Context.DOWNLOAD_SERVICE) as DownloadManager
) : ViewModel() {

    /**
     * Casts app to AudioEditorApp on every read, so a different Application subclass throws
     * ClassCastException here.
     */
    val isShowingOpenAd : Boolean
        get() = (app as AudioEditorApp).appOpenAdManager.isShowingAd()

    /**
     * Every write goes through updateState, so concurrent coroutines each apply their change
     * atomically to the latest value.
     */
    private val _state = MutableStateFlow(DownloadManagerState())
    val state: StateFlow<DownloadManagerState> = _state.asStateFlow()

    /**
     * Read and set under synchronized(this) in registerReceiver, which keeps init from registering
     * the same receiver twice.
     */
    private var isReceiverRegistered = false

    // Sounds currently being downloaded, by sound id
    internal val currentDownloads = ConcurrentHashMap<Int, Sound>()

    // Sound ids whose download is being enqueued
    private val startingDownloads = ConcurrentHashMap.newKeySet<Int>()

    // Broadcast receiver for download completion
    private val downloadCompletedReceiver = object : BroadcastReceiver() {
        // A missing EXTRA_DOWNLOAD_ID yields the -1 default, and only real ids are passed on to
        // checkDownloadStatus.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (downloadId != -1L) {
                    checkDownloadStatus(downloadId)
                }
            }
        }
    }

    init {
        Timber.d("ViewModel init started")
        registerReceiver()
        loadDownloadedAudios()
        Timber.d("ViewModel init completed")
    }

    private fun registerReceiver() {
        synchronized(this) {
            if (!isReceiverRegistered) {
                try {
                    Timber.d("Attempting to register receiver")
                        // The three-argument overload with an export flag exists only from API 33,
                        // and RECEIVER_NOT_EXPORTED stops other apps from delivering intents to
                        // this receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // For Android 13 and above (API 33+)
                            app.registerReceiver(
                                downloadCompletedReceiver,
                                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                                Context.RECEIVER_NOT_EXPORTED
                            )
                        } else {
                            // For older Android versions
                            app.registerReceiver(
                                downloadCompletedReceiver,
                                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            )
                        }
                        Timber.d("Receiver registered successfully")
                        // The flag is set only after registerReceiver returns, so a failed
                        // registration leaves it false and unregisterReceiver will skip it.
                        isReceiverRegistered = true
                    }
                catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    private fun unregisterReceiver() {
        try {
            Timber.d("Attempting to unregister receiver: $isReceiverRegistered")
            if (isReceiverRegistered) {
                app.unregisterReceiver(downloadCompletedReceiver)
                isReceiverRegistered = false
                Timber.d("Receiver unregistered successfully")
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to unregister download receiver")
        }
    }

    /**
     * Runs asynchronously in viewModelScope. A failed load is only logged and leaves the current
     * state as it is.
     */
    private fun loadDownloadedAudios() {
        viewModelScope.launch {
            when (val result = audioFileManager.getDownloadedAudios()) {
                is AudioFileManager.AudioFileResult.Success -> {
                    updateState(DownloadManagerViewModelLoadDownloadedAudiosClosure1x1(result))
                    Timber.d("loadDownloadedAudios: ${result.data}")
                }

                is AudioFileManager.AudioFileResult.Error -> {
                    Timber.e("Failed to load downloaded audios: ${result.message}")
                }
            }
        }
    }

    fun downloadSound(sound: Sound) {
        Timber.d("DOWNLOAD SOUND (downloadSound): name = ${sound.name}")
        viewModelScope.launch {
            try {
                // Check if already downloading
                val existingDownload = _state.value.downloads[sound.id]
                // There are two guards: the state already shows Downloading, or add returns false
                // because the id is still being enqueued. For example, two quick taps on sound 7
                // make the second add(7) return false, so the second call emits an error and
                // returns.
                if (existingDownload?.state is DownloadState.Downloading || !startingDownloads.add(sound.id)) {
                    emitError(DownloadError.FileError(
                        sound, "Download already in progress"))
                    return@launch
                }

                // Add to current downloads
                currentDownloads[sound.id] = sound

                // The file name must match getPublicDownloadFile, which later locates, validates
                // and deletes this exact file.
                val request = DownloadManager.Request(Uri.parse(sound.previews.previewHqMp3))
                    .setTitle(sound.name)
                    .setDescription("Downloading sound effect")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "temp_${sound.id}.mp3")
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)

                // The enqueue runs on Dispatchers.IO and yields the DownloadManager id that the
                // state update and progress tracking use.
                val downloadId = withContext(
                    Dispatchers.IO,
                    DownloadManagerViewModelDownloadSoundDownloadIdClosure1x1(this@DownloadManagerViewModel, request)
                )

                // Update state for the started download
                updateState(DownloadManagerViewModelDownloadSoundClosure1x1(sound, downloadId))
                // The marker is dropped only after the state has been updated with this download
                // id, so the guard above still covers the gap in between.
                startingDownloads.remove(sound.id)

                // Wait a bit before starting to monitor progress
                delay(100)

                // Polling runs in its own coroutine on IO, so this coroutine ends here.
                trackDownloadProgress(downloadId, sound.id)

            } catch (e: Exception) {
                // Releasing the marker on failure lets a later retry pass the in-progress guard.
                startingDownloads.remove(sound.id)
                handleDownloadError(sound, e)
            }
        }
    }

    /**
     * clearDownloadState only launches a coroutine and returns, so the short delay gives that
     * cleanup time to run before downloadSound reads the state again.
     */
    fun retryDownload(sound: Sound) {
        viewModelScope.launch {
            // Clear previous download state
            clearDownloadState(sound.id)

            // Wait a bit before retrying
            delay(100)

            // Start fresh download
            downloadSound(sound)
        }
    }

    /**
     * Ids with no state entry are ignored. An id of -1 means there is no DownloadManager entry to
     * remove, but the temp file and state are still cleaned up.
     */
    fun cancelDownload(soundId: Int) {
        viewModelScope.launch {
            try {
                val download = _state.value.downloads[soundId]
                if (download != null) {
                    // Remove from download manager
                    if (download.id != -1L) {
                        downloadManager.remove(download.id)
                    }

                    // Clean up temp file if exists
                    val tempFile = getPublicDownloadFile(soundId)
                    if (tempFile.exists()) {
                        tempFile.delete()
                    }

                    // Clear state
                    clearDownloadState(soundId)
                }
            } catch (e: Exception) {
                // An error is reported only if the sound is still tracked in currentDownloads,
                // because handleDownloadError needs the Sound object.
                val sound = currentDownloads[soundId]
                if (sound != null) {
                    handleDownloadError(sound, e)
                }
            }
        }
    }

    /**
     * Launches a separate coroutine, so callers, including catch blocks inside withContext, return
     * without waiting for the error handling.
     */
    internal fun handleDownloadError(sound: Sound, error: Exception) {
        viewModelScope.launch(block = DownloadManagerViewModelHandleDownloadErrorClosure(error, sound, this))
    }

    /**
     * Progress polling runs on Dispatchers.IO because DownloadManager queries are blocking.
     */
    private fun trackDownloadProgress(downloadId: Long, soundId: Int) {
            viewModelScope.launch(
                Dispatchers.IO,
                block = DownloadManagerViewModelTrackDownloadProgressClosure(downloadId, this, soundId)
            )
    }

    /**
     * The receiver calls this on the main thread, and the status check then runs in a launched
     * coroutine.
     */
    private fun checkDownloadStatus(downloadId: Long) {
        viewModelScope.launch(block = DownloadManagerViewModelCheckDownloadStatusClosure(downloadId, this))
    }

    /**
     * Called with the DownloadManager id once the download has finished. Any failure, including a
     * save Error turned into an Exception, is routed to handleDownloadError instead of propagating
     * to the caller.
     */
    internal suspend fun handleSuccessfulDownload(downloadId: Long, sound: Sound) {
        withContext(Dispatchers.IO) {
            try {
                // Wait a bit before checking the file
                delay(300)

                val tempFile = getPublicDownloadFile(sound.id)

                // A missing or zero-length file, for example length 0 after an interrupted
                // transfer, is treated as a failed download.
                if (!tempFile.exists() || tempFile.length() == 0L) {
                    throw IOException("Download file is invalid")
                }

                when (val result = audioFileManager.saveDownloadedAudio(sound, tempFile)) {
                    is AudioFileManager.AudioFileResult.Success -> {
                        updateState(DownloadManagerViewModelHandleSuccessfulDownloadClosure2x1(sound, downloadId, result))

                        // Reloads the saved list in a separate coroutine so the newly saved audio
                        // appears in state.
                        loadDownloadedAudios()

                        // Clean up temp file
                        tempFile.delete()

                        // Clear download state after delay
                        delay(2000)
                        // The finished entry stays in state for 2 seconds after the save so it can
                        // be seen before it is removed.
                        clearDownloadState(sound.id)
                    }

                    is AudioFileManager.AudioFileResult.Error -> {
                        throw Exception(result.message)
                    }
                }
            } catch (e: Exception) {
                handleDownloadError(sound, e)
            }
        }
    }

    /**
     * Deletes the temp file, removes the entry from state and drops the sound from
     * currentDownloads, in that order. Exceptions are logged and not rethrown.
     */
    internal fun clearDownloadState(soundId: Int) {
        viewModelScope.launch {
            try {
                // Clean up temp file for this specific download
                val tempFile = getPublicDownloadFile(soundId)
                if (tempFile.exists()) {
                    tempFile.delete()
                }

                updateState(DownloadManagerViewModelClearDownloadStateClosure1x1(soundId))

                currentDownloads.remove(soundId)
                Timber.d("DOWNLOAD SOUND (clearDownloadState): currentDownloads = ${currentDownloads.size}")

            } catch (e: Exception) {
                Timber.e("Error clearing download state")
            }
        }
    }

    fun clearAllDownloadStates() {
        viewModelScope.launch {
            try {
                // Cancel all ongoing downloads
                _state.value.downloads.forEach { (_, download) ->
                    if (download.state is DownloadState.Downloading) {
                        downloadManager.remove(download.id)
                    }
                }

                // Clean up all temp files
                audioFileManager.cleanTempFiles()

                updateState(DownloadManagerViewModelClearAllDownloadStatesClosure1x2)

                currentDownloads.clear()
            } catch (e: Exception) {
                Timber.e("Error clearing all download states")
            }
        }
    }

    /**
     * Returns AudioFileManager's result unchanged. A success also triggers a list reload that is
     * not awaited, and a thrown exception becomes an Error carrying its message.
     */
    suspend fun deleteAudio(audioId: Int): AudioFileManager.AudioFileResult<Boolean> {
        return withContext(Dispatchers.IO) {
            try {
                when (val result = audioFileManager.deleteAudio(audioId)) {
                    is AudioFileManager.AudioFileResult.Success -> {
                        loadDownloadedAudios()
                        result
                    }

                    is AudioFileManager.AudioFileResult.Error -> {
                        result
                    }
                }
            } catch (e: Exception) {
                AudioFileManager.AudioFileResult.Error("Failed to delete audio: ${e.message}")
            }
        }
    }

    /**
     * Builds the same public Downloads path that downloadSound uses as its destination, for
     * example soundId 42 gives temp_42.mp3.
     */
    private fun getPublicDownloadFile(soundId: Int): File {
        val publicDownloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return File(publicDownloadsDir, "temp_$soundId.mp3")
    }

    /**
     * MutableStateFlow.update may run the transform more than once under contention, so the
     * transforms passed in must not have side effects.
     */
    internal fun updateState(update: (DownloadManagerState) -> DownloadManagerState) {
        _state.update(update)
    }

    private fun emitError(error: DownloadError) {
        updateState(DownloadManagerViewModelEmitErrorClosure(error))
    }

    fun clearError() {
        updateState(DownloadManagerViewModelClearErrorClosure)
    }

    fun clearMessage() {
        updateState(DownloadManagerViewModelClearMessageClosure)
    }

    /**
     * viewModelScope is already cancelled when the ViewModel is cleared, so this cleanup runs
     * synchronously instead of in a launched coroutine.
     */
    override fun onCleared() {
        super.onCleared()
        unregisterReceiver()
        // Clean up any remaining temp files for all current downloads
        try {
            // Only temp files for sound ids that are still in state are deleted here.
            _state.value.downloads.forEach { (soundId, _) ->
                val tempFile = getPublicDownloadFile(soundId)
                if (tempFile.exists()) {
                    tempFile.delete()
                }
            }
        } catch (e: Exception) {
            Timber.e("Error cleaning temp files")
        }
    }
}
