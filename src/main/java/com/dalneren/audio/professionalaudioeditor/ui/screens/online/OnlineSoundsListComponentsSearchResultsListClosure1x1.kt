/*
 * Fills a lazy column with a header and then one row per sound. Each row's download state and
 * playback position come from the shared player state, the list of downloaded audios and the
 * download map. Rows are separated by dividers, and from index 5 an ad box follows every fifth
 * row.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.freesound.model.Sound

internal class OnlineSoundsListComponentsSearchResultsListClosure1x1(
    val sounds: List<Sound>,
    val playerState: AudioPlayerState,
    val downloadedAudios: List<AudioFileManager.AudioMetadata>,
    val downloadState: Map<Int, DownloadInfo>,
    val onSoundClick: (Sound) -> Unit,
    val onDownload: (Sound) -> Unit,
    val onRetry: (Sound) -> Unit,
    val onCancel: (Int) -> Unit,
    val adContent: @Composable (Int) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { SearchResultsHeader() }
        // Rows are keyed by sound.id so that they keep their state when the list changes, which
        // means ids in sounds must be unique, because LazyColumn rejects duplicate keys.
        lazyColumn.itemsIndexed(sounds, key = { _, sound -> sound.id }) { i, sound ->
            val isCurrentSound = playerState.currentSoundId == sound.id
            // Only the sound the player reports as current shows its real position, and every
            // other row shows 0.
            val position = if (!isCurrentSound) 0L else playerState.currentPosition
            // A sound found in downloadedAudios is shown as complete even if downloadState still
            // holds an entry for it, so a stored file never appears idle or in progress.
            val state = if (downloadedAudios.any { it.id == sound.id }) {
                DownloadState.Complete("")
            } else {
                // A sound with no entry in the download map falls back to Idle.
                downloadState[sound.id]?.state ?: DownloadState.Idle
            }
            SoundListItem(
                modifier = Modifier.Companion.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                downloadState = state,
                isCurrentPlaying = playerState.isPlaying && isCurrentSound,
                playerPosition = position,
                sound = sound,
                onSoundClick = { onSoundClick(sound) },
                onDownload = { onDownload(sound) },
                onRetry = { onRetry(sound) },
                onCancel = { onCancel(sound.id) })
            // The last row gets no divider: with 3 sounds, only indices 0 and 1 are followed by
            // one.
            if (i < sounds.lastIndex) {
                HorizontalDivider(
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f)
                )
            }
            // Ad slot on every fifth row, starting at index 5
            if (i % 5 == 0 && i > 4) {
                // Ad slots are numbered from zero, so index 5 shows slot 0, index 10 shows slot 1
                // and index 15 shows slot 2. Each ad box comes after that row's divider.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = MaterialTheme.colorScheme.tertiary
                                .copy(alpha = 0.05f)
                        ),
                    contentAlignment = Alignment.Companion.TopStart,
                ) { adContent((i / 5) - 1) }
            }
        }
    }
}
