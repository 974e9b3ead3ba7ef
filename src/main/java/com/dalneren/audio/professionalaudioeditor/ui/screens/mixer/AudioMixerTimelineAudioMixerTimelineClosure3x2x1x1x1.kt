/*
 * Connects nested scrolling to a track list. After a child has scrolled because of user input, it
 * launches a coroutine that scrolls the given LazyListState by the opposite of the vertical
 * distance the child used. It reports none of the leftover scroll as used.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Mirrors vertical user scrolling onto the track list. */
class AudioMixerTimelineAudioMixerTimelineClosure3x2x1x1x1 internal constructor(
    private val coroutineScope: CoroutineScope,
    private val lazyListState: LazyListState,
) : NestedScrollConnection {
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Only direct user input is mirrored, so fling scrolling is left alone.
        if (source == NestedScrollSource.UserInput) {
            // For example, a consumed.y of 30 scrolls the list by -30.
            coroutineScope.launch { lazyListState.scrollBy(-consumed.y) }
        }
        // Returning zero leaves all of the remaining offset to the parent.
        return Offset.Zero
    }
}
