/*
 * Holds one composable lambda that renders the localized save-audio label as content inside a
 * button's row scope.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R

/**
 * Being an object val, the lambda is created once and the same instance is reused by every caller.
 */
object ComposableSingletonsEqualizerScreenKt {
    // Content of the "save audio" button
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save_audio))
    }
}
