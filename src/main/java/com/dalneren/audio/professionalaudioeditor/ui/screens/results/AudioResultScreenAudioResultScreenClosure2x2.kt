/*
 * Emits two icon buttons side by side in the caller's layout: the first opens the output folder
 * for the given options, and the second navigates home.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R

import com.dalneren.audio.professionalaudioeditor.data.AppOptions

@Composable
fun AudioResultScreenAudioResultScreenClosure2x2(
    onNatigateOutputFolder: (AppOptions) -> Unit,
    appOption: AppOptions,
    onNatigateHome: () -> Unit
) {
    // Keyed on both the callback and appOption, so the remembered lambda is rebuilt when either
    // changes and never passes a stale option set.
    val onOutputFolderClick = remember(onNatigateOutputFolder, appOption) {
        { onNatigateOutputFolder(appOption) }
    }
    IconButton(onClick = onOutputFolderClick) {
        Icon(Icons.Filled.Folder, contentDescription = stringResource(R.string.output_folder))
    }
    // Keyed only on onNatigateHome, because this click passes no arguments.
    val onHomeClick = remember(onNatigateHome) {
        { onNatigateHome() }
    }
    IconButton(onClick = onHomeClick) {
        Icon(Icons.Filled.Home, contentDescription = null)
    }
}
