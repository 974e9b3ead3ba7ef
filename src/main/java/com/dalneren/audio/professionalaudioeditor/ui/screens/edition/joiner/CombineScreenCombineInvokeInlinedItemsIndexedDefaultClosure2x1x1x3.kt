/*
 * Renders one row of the lazy list. It casts the item at index to Music and wraps a
 * CombineItemCard in a ReorderableItem keyed by that Music object. The player, durations, seek
 * state, view model, colours and selection state are passed through unchanged.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

@Composable
fun CombineScreenCombineInvokeInlinedItemsIndexedDefaultClosure2x1x1x3(
    items: List<Any?>,
    state: ReorderableLazyListState,
    exoPlayer: ExoPlayer,
    audioDurations: List<Long>,
    audioSeekPlay: MutableFloatState,
    viewModel: AppViewModel,
    colors: List<Color>,
    selectedMediaItemIndex: State<Int>,
    itemScope: LazyItemScope,
    index: Int
) {
    // The cast throws if the item is not a Music, so the list given here must hold only Music
    // values.
    val audio =
        items[index] as Music
    // Dragging is not locked to one axis, and the isDragging flag from this scope is forwarded to
    // the card.
    itemScope.ReorderableItem(
        state,
        audio,
        index = index,
        orientationLocked = false
    ) { isDragging ->
        CombineItemCard(
            audio,
            exoPlayer,
            index,
            audioDurations,
            audioSeekPlay,
            viewModel,
            state,
            colors,
            selectedMediaItemIndex,
            isDragging
        )
    }
}
