package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.freesound.model.Sound

internal class OnlineSoundsScreenMainContentClosure1x3(
    private val latestSounds: FeaturedState<List<Sound>>,
    private val playerState: AudioPlayerState,
    private val downloadState: Map<Int, DownloadInfo>,
    private val downloadedAudios: List<AudioFileManager.AudioMetadata>,
    private val onNavigateToSection: (SoundSectionType) -> Unit,
    private val onSoundClick: (Sound) -> Unit,
    private val onDownload: (Sound) -> Unit,
    private val onRetry: (Sound) -> Unit,
    private val onCancel: (Sound) -> Unit,
    private val onRetryLoadList: (SoundMainSortType) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        SoundSection(
            title = stringResource(R.string.latest_sounds),
            showMoreText = stringResource(R.string.see_more),
            sounds = latestSounds,
            playerState = playerState,
            downloadState = downloadState,
            downloadedAudios = downloadedAudios,
            onNavigateMore = {
                onNavigateToSection(SoundSectionType.Sort(SoundMainSortType.Latest.value))
            },
            onSoundClick = onSoundClick,
            onDownload = onDownload,
            onRetry = onRetry,
            onCancel = onCancel,
            onRetryLoadList = { onRetryLoadList(SoundMainSortType.Latest) },
        )
    }

}
