package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Button over the end of the device tracks that leads to the online sounds. */
internal fun AudioSelectionPanelAudioTrackSelectionClosure1x1x3x1x3(
    onNavigateOnlineTracks: () -> Unit
): @Composable (BoxScope) -> Unit = { boxScope: BoxScope ->
        Button(
            onClick = onNavigateOnlineTracks,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            content = ComposableSingletonsAudioSelectionPanelKtClosure2
        )
    }
