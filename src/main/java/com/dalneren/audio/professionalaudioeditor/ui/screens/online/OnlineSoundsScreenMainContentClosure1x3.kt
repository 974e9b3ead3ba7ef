/*
 * Shows the latest-sounds section by handing the shared player, download and downloaded-file state
 * to SoundSection. Per-sound callbacks pass through unchanged, while both list-level callbacks are
 * bound to the Latest sort: see more navigates to a Sort section built from
 * SoundMainSortType.Latest.value, and retrying the list reloads SoundMainSortType.Latest.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.freesound.model.Sound

@Composable
internal fun OnlineSoundsScreenMainContentClosure1x3(
    latestSounds: FeaturedState<List<Sound>>,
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
        title = stringResource(R.string.latest_sounds),
        viewMore = stringResource(R.string.see_more),
        state = latestSounds,
        playerState = playerState,
        downloads = downloadState,
        downloadedAudios = downloadedAudios,
        onViewMoreClick = {
            onNavigateToSection(SoundSectionType.Sort(SoundMainSortType.Latest.value))
        },
        onSoundClick = onSoundClick,
        onDownload = onDownload,
        onRetry = onRetry,
        onCancel = onCancel,
        onRetryLoadList = { onRetryLoadList(SoundMainSortType.Latest) },
    )
}
