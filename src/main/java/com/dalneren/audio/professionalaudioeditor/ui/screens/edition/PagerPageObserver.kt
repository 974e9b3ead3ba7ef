/*
 * Keeps the playing state and the selected page in step with the pager. On each page change it
 * pauses any playing song and stores the new page. snapshotFlow emits only when currentPage
 * changes, so the collector runs once per page switch.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import kotlinx.coroutines.CoroutineScope

// Observe the current page of the pager and update the state variables accordingly
internal class PagerPageObserver(
    private val pagerState: PagerState,
    private val exoPlayer: ExoPlayer,
    private val isPlayingSong: MutableState<Boolean>,
    private val selectedPage: MutableState<AudioSelectionPage>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (isPlayingSong.value) {
                exoPlayer.pause()
            }
            // The page index is looked up by declaration order in AudioSelectionPage.entries, so
            // the pager must not have more pages than there are entries.
            selectedPage.value = AudioSelectionPage.entries[page]
        }
    }
}
