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

class CombineScreenCombineInvokeInlinedItemsIndexedDefaultClosure2x1x1x3(
    private val items: List<Any?>,
    private val state: ReorderableLazyListState,
    private val exoPlayer: ExoPlayer,
    private val audioDurations: List<Long>,
    private val audioSeekPlay: MutableFloatState,
    private val viewModel: AppViewModel,
    private val colors: List<Color>,
    private val selectedMediaItemIndex: State<Int>
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val audio =
            items[index] as Music
        val itemCard =
            CombineItemCard(
                audio,
                exoPlayer,
                index,
                audioDurations,
                audioSeekPlay,
                viewModel,
                state,
                colors,
                selectedMediaItemIndex
            )
        itemScope.ReorderableItem(
            state,
            audio,
            index = index,
            orientationLocked = false,
            content = itemCard
        )
    }
}
