/*
 * Handles leaving the open folder. A search bar is reopened if a non-blank query remains, playback
 * pauses, and the view model's current folder is cleared to null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class SelectAudioScreenSelectAudioScreenClosure5x2x1x2x1x2x1x3x1(
    private val exoPlayer: ExoPlayer,
    private val viewModel: AppViewModel,
    private val searchQuery: MutableState<String>,
    private val isOpenSearchBar: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only query leaves the bar as it is; this handler never closes the
        // bar.
        if (searchQuery.value.isNotBlank()) {
            isOpenSearchBar.value = true
        }
        // Playback is paused before the folder is cleared, so audio from the folder does not keep
        // playing after leaving it.
        exoPlayer.pause()
        viewModel.updateCurrentFolder(null)
    }
}
