package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dalneren.audio.professionalaudioeditor.data.AppOptions

class AudioResultScreenAudioResultScreenClosure2x2(
    private val onNatigateOutputFolder: (AppOptions) -> Unit,
    private val appOption: AppOptions,
    private val onNatigateHome: () -> Unit
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        val onOutputFolderClick = remember(onNatigateOutputFolder, appOption) {
            { onNatigateOutputFolder(appOption) }
        }
        IconButton(onClick = onOutputFolderClick) {
            Icon(Icons.Filled.Folder, contentDescription = null)
        }
        val onHomeClick = remember(onNatigateHome) {
            { onNatigateHome() }
        }
        IconButton(onClick = onHomeClick) {
            Icon(Icons.Filled.Home, contentDescription = null)
        }
    }
}
