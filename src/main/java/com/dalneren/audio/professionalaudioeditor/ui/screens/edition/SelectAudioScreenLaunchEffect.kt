/*
 * Starts scrolling of the audio and folder lists toward the last selected song. The class gathers
 * the scroll states, density and song and page states that ScrollToLastSelectedEffect needs.
 * invoke hands them over and returns right after launching.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.Music
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectAudioScreenLaunchEffect(
    private val scope: CoroutineScope,
    private val listStateAudios: LazyListState,
    private val listStateFolders: LazyListState,
    private val localDensity: Density,
    private val selectedSongList: State<List<Music>>,
    private val selectedPage: MutableState<AudioSelectionPage>,
    private val songMediaList: State<List<Music>>,
    private val updateSongMediaListFromFolder: State<List<Music>>,
) : suspend (CoroutineScope) -> Unit {
    // The sync job runs in the screen's scope, not in the effect's own scope
    override suspend fun invoke(effectScope: CoroutineScope) {
        // The launched job belongs to the outer scope, so restarting or leaving the effect does
        // not cancel a scroll that is already running. Each call to invoke starts another job.
        scope.launch {
            ScrollToLastSelectedEffect(
                listStateAudios = listStateAudios,
                listStateFolders = listStateFolders,
                localDensity = localDensity,
                selectedSongListDelegate = selectedSongList,
                selectedPageDelegate = selectedPage,
                songMediaListDelegate = songMediaList,
                updateSongMediaListFromFolderDelegate = updateSongMediaListFromFolder,
            ).scrollToLastSelected()
        }
    }
}
