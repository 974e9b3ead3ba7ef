/*
 * Provides a second RowScope lambda with the same localized get_more_sounds text as
 * ComposableSingletonsAudioSelectionPanelKtClosure2.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R

/**
 * Kept separate from Closure2, so a change to one leaves the other alone.
 */
internal val ComposableSingletonsAudioSelectionPanelKtClosure3: @Composable RowScope.() -> Unit =
    {
      Text(text = stringResource(R.string.get_more_sounds))
    }
