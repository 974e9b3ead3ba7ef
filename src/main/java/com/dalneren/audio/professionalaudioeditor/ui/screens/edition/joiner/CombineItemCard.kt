/*
 * Builds one card for a row of the reorderable join list. It creates two callback objects and a
 * content composable from the row's audio, index and shared playback state, then hands them to
 * DraggableCard. The card is full width with square corners, and its container colour depends on
 * isDragging, which the caller supplies from the reorderable item.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.components.DraggableCard
import com.dalneren.audio.professionalaudioeditor.ui.theme.WhiteFuzz
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import org.burnoutcrew.reorderable.ReorderableLazyListState

@Composable
internal fun CombineItemCard(
    audio: Music,
    exoPlayer: ExoPlayer,
    index: Int,
    audioDurations: List<Long>,
    audioSeekPlay: MutableFloatState,
    viewModel: AppViewModel,
    state: ReorderableLazyListState,
    colors: List<Color>,
    selectedMediaItemIndex: State<Int>,
    isDragging: Boolean
) {
    // Gets the shared player, this row's index, the per-item durations and the shared seek state,
    // and is passed as DraggableCard's first argument.
    val playAction =
        CombineScreenCombineClosure2x1x1x2x1x1(
            audio,
            exoPlayer,
            index,
            audioDurations,
            audioSeekPlay
        )
    // Takes only the view model and this row's audio, and is passed as DraggableCard's second
    // argument.
    val audioAction =
        CombineScreenCombineClosure2x1x1x2x1x2(
            viewModel,
            audio
        )
    val modifier =
        Modifier.Companion.fillMaxWidth()
    val rectangleShape =
        RectangleShape
    val defaults =
        CardDefaults
    // Highlight the card while it is being dragged
    val containerColor =
        if (isDragging) WhiteFuzz else MaterialTheme.colorScheme.background
    // Only the container colour is overridden, and the other card colours keep their defaults.
    val cardColors =
        defaults.cardColors(containerColor)
    DraggableCard(
        playAction,
        audioAction,
        modifier,
        rectangleShape,
        cardColors
    ) {
        // The content gets the same list state and index as the enclosing reorderable item, plus
        // the colour list and the selected-item State.
        CombineScreenCombineClosure2x1x1x2x1x3(
            state,
            audio,
            colors,
            index,
            selectedMediaItemIndex
        )
    }
}
