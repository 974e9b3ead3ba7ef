/*
 * Watches the pager's current page and hands each new value to an OutputFolderPageCollector built
 * from the player, scope and shared state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.OutputPage

import kotlinx.coroutines.CoroutineScope

internal suspend fun collectPagerState(
    pagerState: PagerState,
    exoPlayer: ExoPlayer,
    scope: CoroutineScope,
    isPlaying: MutableState<Boolean>,
    currentOutputPage: MutableState<OutputPage>,
    allOutputAudioList: State<List<Music>>
) {
    // snapshotFlow emits the current page at once and afterwards only when it differs from the
    // last value; collect suspends until the calling coroutine is cancelled, so this function does
    // not return on its own.
    snapshotFlow { pagerState.currentPage }.collect(
        OutputFolderPageCollector(
            exoPlayer,
            scope,
            isPlaying,
            currentOutputPage,
            allOutputAudioList
        )
    )
}
