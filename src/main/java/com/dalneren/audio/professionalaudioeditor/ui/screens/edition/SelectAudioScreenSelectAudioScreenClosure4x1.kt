package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.SongFolder

/**
 * Top bar actions: a search toggle (only outside a folder or on the "All" page)
 * and a button that opens the system audio picker.
 */
@Composable
internal fun SelectAudioScreenSelectAudioScreenClosure4x1(
    currentFolder: State<SongFolder?>,
    selectedPage: MutableState<AudioSelectionPage>,
    isOpenSearchBar: MutableState<Boolean>,
    launcherGetSong: ManagedActivityResultLauncher<String, Uri?>
) {
    // Search is offered when no folder is open, whatever the page, or on the All page even inside
    // a folder; inside a folder on any other page only the add button appears.
    if (currentFolder.value == null || selectedPage.value == AudioSelectionPage.All) {
        // The lambda is built once and reused on recomposition; it reads the flag at click time,
        // so clicks alternate false to true to false.
        val lambdaSearch = remember {
            { isOpenSearchBar.value = !isOpenSearchBar.value }
        }
        IconButton(
            onClick = lambdaSearch,
            colors = IconButtonDefaults.iconButtonColors(contentColor = MaterialTheme.colorScheme.onSurface)
        ) {
            Icon(Icons.Filled.Search, contentDescription = null)
        }
    }
    // Shown in every folder and page state; the launch argument is the MIME filter string given to
    // the launcher.
    IconButton(
        onClick = { launcherGetSong.launch("audio/*") },
        colors = IconButtonDefaults.iconButtonColors(contentColor = MaterialTheme.colorScheme.onSurface)
    ) {
        Icon(Icons.Filled.Add, contentDescription = null)
    }
}
