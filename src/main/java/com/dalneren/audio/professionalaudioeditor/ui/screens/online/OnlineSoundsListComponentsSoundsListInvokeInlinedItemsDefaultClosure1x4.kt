/*
 * Renders the list row at index, working out play and download status for its sound and binding
 * each callback to that sound.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.freesound.model.Sound

@Composable
fun OnlineSoundsListComponentsSoundsListInvokeInlinedItemsDefaultClosure1x4(
    items: List<Any?>,
    downloadedAudios: List<Any?>,
    playerState: AudioPlayerState,
    downloads: Map<Int, DownloadInfo>,
    onClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Sound) -> Unit,
    index: Int
) {
    // Every entry in items must be a Sound, or the cast throws.
    val sound = items[index] as Sound
    // Entries of downloadedAudios must be AudioFileManager.AudioMetadata; one whose id matches
    // marks this sound as downloaded.
    val isDownloaded = downloadedAudios.any { item -> (item as AudioFileManager.AudioMetadata).id == sound.id }
    val isPlaying =
        playerState.isPlaying && playerState.currentSoundId == sound.id
    // The player's position is used only when this row's sound is the current one; any other row
    // gets 0.
    val currentPosition = if (playerState.currentSoundId == sound.id)
        playerState.currentPosition else 0L
    // A downloaded file takes precedence over any entry in downloads; with neither, the state is
    // Idle.
    val downloadState =
        if (isDownloaded) DownloadState.Complete("")
        else downloads[sound.id]?.state ?: DownloadState.Idle
    SoundItem(
        sound = sound,
        isPlaying = isPlaying,
        currentPosition = currentPosition,
        downloadState = downloadState,
        onClick = SoundClickAction(onClick, sound),
        onDownload = SoundDownloadAction(onDownload, sound),
        onRetry = SoundRetryAction(onRetry, sound),
        onCancel = SoundCancelAction(onCancel, sound)
    )
}
