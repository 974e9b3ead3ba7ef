/*
 * Renders the top rated sounds row of the online sounds lazy list by passing the featured state,
 * player state and download maps straight into SoundSection. The sound-level callbacks are
 * forwarded unchanged, while the two section-level callbacks are wrapped and remembered so that
 * each stays the same instance across recompositions.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.freesound.model.Sound

// Lazy list item showing the top rated sounds section.
@Composable
internal fun OnlineSoundsScreenMainContentClosure1x4(
    topRatedSounds: FeaturedState<List<Sound>>,
    playerState: AudioPlayerState,
    downloadState: Map<Int, DownloadInfo>,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    onNavigateToSection: (SoundSectionType) -> Unit,
    onSoundClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Sound) -> Unit,
    onRetryLoadList: (SoundMainSortType) -> Unit
) {
    SoundSection(
        title = stringResource(R.string.top_rated_sounds),
        viewMore = stringResource(R.string.see_more),
        state = topRatedSounds,
        playerState = playerState,
        downloads = downloadState,
        downloadedAudios = downloadedAudios,
        onViewMoreClick = remember(onNavigateToSection) {
            // Rebuilt only when onNavigateToSection changes; a fresh object on every recomposition
            // would not compare equal and could stop SoundSection from skipping.
            OnlineSoundsScreenMainContentClosure1x4x1x1(onNavigateToSection)
        },
        onSoundClick = onSoundClick,
        onDownload = onDownload,
        onRetry = onRetry,
        onCancel = onCancel,
        onRetryLoadList = remember(onRetryLoadList) {
            // Keyed on onRetryLoadList for the same reason.
            OnlineSoundsScreenMainContentClosure1x4x2x1(onRetryLoadList)
        }
    )
}
