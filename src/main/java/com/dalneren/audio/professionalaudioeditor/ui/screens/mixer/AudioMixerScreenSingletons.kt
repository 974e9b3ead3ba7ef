package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dalneren.audio.professionalaudioeditor.R

/**
 * Composable lambdas for AudioMixerScreen, created once and shared.
 */
internal object AudioMixerScreenSingletons {

    /**
     * Lambda for save button label.
     * Uses stringResource to get the localized text.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.save_mixed_audio))
    }
}
