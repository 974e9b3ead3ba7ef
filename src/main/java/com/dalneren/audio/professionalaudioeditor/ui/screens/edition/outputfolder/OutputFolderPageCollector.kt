/*
 * Collects page indices from a flow and, for each one, pauses playback if it is playing. It then
 * launches a coroutine that sets the current output page and replaces the player's queue with that
 * page's audios. The queue order follows the list returned by filterByOutputPage. Each item's
 * media id is the Music row id and its uri is the Music uri.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.OutputPage
import com.dalneren.audio.professionalaudioeditor.util.FileUtil.filterByOutputPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class OutputFolderPageCollector(
    private val exoPlayer: ExoPlayer,
    private val scope: CoroutineScope,
    private val isPlaying: MutableState<Boolean>,
    private val currentOutputPage: MutableState<OutputPage>,
    private val allOutputAudioList: State<List<Music>>
) : FlowCollector<Int> {
    // Reloads the player's queue with the audios of the newly selected page.
    override suspend fun emit(value: Int) {
        // The pause happens before the launch, so playback stops before the old queue is cleared.
        if (isPlaying.value) {
            exoPlayer.pause()
        }
        // emit returns as soon as the coroutine is launched, so the page change and queue swap
        // finish later in scope.
        scope.launch {
            // value must be a valid OutputPage ordinal. An index outside entries throws inside the
            // launched coroutine.
            currentOutputPage.value = OutputPage.entries[value]

            val filtered = allOutputAudioList.value.filterByOutputPage(
                currentOutputPage.value
            )
            val items: List<MediaItem> = filtered.map { music ->
                MediaItem.Builder()
                    .setMediaId(music.rowId.toString())
                    .setUri(music.uri)
                    .build()
            }
            // Clearing first leaves only this page's items in the queue, not the previous page's
            // items plus the new ones.
            exoPlayer.clearMediaItems()
            exoPlayer.addMediaItems(items)
        }
    }
}
