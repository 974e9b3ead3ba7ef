/*
 * Provides a ready-made RowScope icon lambda showing an add symbol for picking an audio.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dalneren.audio.professionalaudioeditor.R

/**
 * The icon loads from a drawable resource through painterResource, and its English description is
 * hard-coded.
 */
internal val ComposableSingletonsAudioSelectionPanelKtClosure5: @Composable RowScope.() -> Unit =
    {
      Icon(
          painter = painterResource(R.drawable.round_add_24),
          contentDescription = "Add this audio"
      )
    }
