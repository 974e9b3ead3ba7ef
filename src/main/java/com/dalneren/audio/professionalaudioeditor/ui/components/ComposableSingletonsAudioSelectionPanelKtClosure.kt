/*
 * Provides a single ready-made close icon for the audio selection panel, with a fixed English
 * description for accessibility.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val ComposableSingletonsAudioSelectionPanelKtClosure: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Rounded.Close, contentDescription = "Close selection")
    }
