/*
 * Renders one row of the sound list. It looks up the sound at index and works out its playback
 * position, download state and playing flag from the player and download data. These go to
 * SoundListItem along with callbacks bound to that sound. After the row it adds a divider, except
 * after the last row, and at every fifth index from 5 an ad slot.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.freesound.model.Sound

@Composable
fun SubsectionContentSoundListInvokeInlinedItemsIndexedDefaultClosure1x3(
    items: List<Sound>,
    playerState: AudioPlayerState,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    downloadState: Map<Int, DownloadInfo>,
    sounds: List<Sound>,
    onSoundClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Int) -> Unit,
    adContent: @Composable (Int) -> Unit,
    index: Int
) {
    val item = items[index]
    val currentSoundId = playerState.currentSoundId
    val id = item.id
    // Only the sound currently loaded in the player shows its position, and every other row shows
    // 0.
    val position = if (currentSoundId == null || currentSoundId != id) 0L else playerState.currentPosition
    // A sound found in downloadedAudios counts as complete whatever the map holds. Otherwise the
    // map entry's state is used, or Idle when it has no entry.
    val state =
        if (downloadedAudios.any { it.id == item.id }) {
            DownloadState.Complete("")
        } else {
            downloadState[item.id]?.state ?: DownloadState.Idle
        }
    val isCurrentPlaying = playerState.isPlaying && playerState.currentSoundId == id
    SoundListItem(
        item,
        state,
        Modifier.padding(
            start = 16.dp,
            end = 16.dp,
            bottom = 12.dp,
        ),
        isCurrentPlaying,
        position,
        { onSoundClick(item) },
        { onDownload(item) },
        { onRetry(item) },
        { onCancel(item.id) },
    )
    // No divider follows the row at sounds.lastIndex, and an empty sounds list gives -1, so no row
    // gets a divider.
    if (index < sounds.lastIndex) {
        HorizontalDivider(
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
        )
    }
    // Ad slot after every fifth item, starting from index 5
    if (index % 5 == 0 && index > 4) {
        // The ad slot number is index / 5 - 1: index 5 gives slot 0 and index 10 gives slot 1.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.tertiary.copy(alpha = 0.05f)),
            contentAlignment = Alignment.TopStart,
        ) { adContent(index / 5 - 1) }
    }
}
