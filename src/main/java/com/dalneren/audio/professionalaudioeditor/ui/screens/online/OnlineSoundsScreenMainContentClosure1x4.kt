package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.freesound.model.Sound

// Lazy list item showing the top rated sounds section.
internal class OnlineSoundsScreenMainContentClosure1x4(
    private val topRatedSounds: FeaturedState<List<Sound>>,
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
            title = stringResource(R.string.top_rated_sounds),
            seeMoreText = stringResource(R.string.see_more),
            state = topRatedSounds,
            playerState = playerState,
            downloadState = downloadState,
            downloadedAudios = downloadedAudios,
            onSeeMore = remember(onNavigateToSection) {
                OnlineSoundsScreenMainContentClosure1x4x1x1(onNavigateToSection)
            },
            onSoundClick = onSoundClick,
            onDownload = onDownload,
            onRetry = onRetry,
            onCancel = onCancel,
            onRetryLoadList = remember(onRetryLoadList) {
                OnlineSoundsScreenMainContentClosure1x4x2x1(onRetryLoadList)
            }
        )
    }
}
