/*
 * Keeps one shared composable lambda that shows a localized string as a Text inside a row. It is
 * wrapped once by composableLambdaInstance and stored in an object, so every user gets the same
 * instance.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R

/**
 * Holding the lambda in an object means it is created once, not rebuilt on each composition.
 */
object `ComposableSingletons$CutRingtoneScreenKt` {
    // Label of the button that adds the audio without cutting it
    internal var lambda_1: @Composable RowScope.() -> Unit = composableLambdaInstance(
        690762323, false,
        @Composable fun RowScope.() { Text(stringResource(R.string.add_audio_without_cutting)) }
    ) as @Composable RowScope.() -> Unit
}
