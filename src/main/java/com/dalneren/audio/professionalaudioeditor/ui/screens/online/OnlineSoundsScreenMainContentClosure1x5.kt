/*
 * Renders the most downloaded sounds row of the online sounds lazy list through SoundSection,
 * sharing the player state and download maps with the other rows. The sound-level callbacks pass
 * through as given, but the see-more and retry actions are inline lambdas that fix the sort to
 * MostDownloaded and are remembered against their outer callbacks.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.freesound.model.Sound

// Lazy list item showing the most downloaded sounds section.
@Composable
internal fun OnlineSoundsScreenMainContentClosure1x5(
    mostDownloadedSounds: FeaturedState<List<Sound>>,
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
        title = stringResource(R.string.most_downloaded_sounds),
        viewMore = stringResource(R.string.see_more),
        state = mostDownloadedSounds,
        playerState = playerState,
        downloads = downloadState,
        downloadedAudios = downloadedAudios,
        onViewMoreClick = remember(onNavigateToSection) {
            {
                // Navigation gets the sort's value wrapped in SoundSectionType.Sort, while the
                // retry below passes the SoundMainSortType itself.
                onNavigateToSection(SoundSectionType.Sort(SoundMainSortType.MostDownloaded.value))
            }
        },
        onSoundClick = onSoundClick,
        onDownload = onDownload,
        onRetry = onRetry,
        onCancel = onCancel,
        onRetryLoadList = remember(onRetryLoadList) {
            { onRetryLoadList(SoundMainSortType.MostDownloaded) }
        }
    )
}
