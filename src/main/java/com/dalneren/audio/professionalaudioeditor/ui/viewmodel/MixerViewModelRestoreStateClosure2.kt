/*
 * Restores a mixer from a saved snapshot: saved tracks become audio tracks and are written, with
 * position, play flag, selected track and volume-panel track, into the view model's state, then
 * the player manager is created and given that same list.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.app.Application
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioMixerSavedState
import com.dalneren.audio.professionalaudioeditor.data.mixer.toAudioTrack
import kotlinx.coroutines.CoroutineScope

internal class MixerViewModelRestoreStateClosure2(
    private val savedState: AudioMixerSavedState,
    private val model: MixerViewModel,
) : suspend (CoroutineScope) -> Unit? {

    // Yields null when no player manager could be initialized.
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        val restoredTracks = savedState.tracks.map { saved -> saved.toAudioTrack() }
        model._tracks.value = restoredTracks
        model._draggState.value = DraggState(false, savedState.currentPosition)
        model._isPlaying.value = savedState.isPlaying
        model._selectedTrackId.value = savedState.selectedTrackId
        model._volumePanelTrackId.value = savedState.volumePanelTrackId
        // Initialization must come first, because setupPlayers is reached only through
        // playerManager.
        model.initializePlayerManager(model.getApplication<Application>())
        return model.playerManager?.setupPlayers(restoredTracks)
    }
}
