package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.freesound.model.Sound

class OnlineSoundsListComponentsSoundsListInvokeInlinedItemsDefaultClosure1x4(private val items: List<Any?>,
                       private val downloadedAudios: List<Any?>,
                       private val playerState: AudioPlayerState,
                       private val downloads: Map<Int, DownloadInfo>,
                       private val onClick: (Sound) -> Unit,
                       private val onDownload: (Sound) -> Unit,
                       private val onRetry: (Sound) -> Unit,
                       private val onCancel: (Sound) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val sound = items[index] as Sound
        val isDownloaded = downloadedAudios.any { item -> (item as AudioFileManager.AudioMetadata).id == sound.id }
        val isPlaying =
            playerState.isPlaying && playerState.currentSoundId == sound.id
        val currentPosition = if (playerState.currentSoundId == sound.id)
            playerState.currentPosition else 0L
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
}
