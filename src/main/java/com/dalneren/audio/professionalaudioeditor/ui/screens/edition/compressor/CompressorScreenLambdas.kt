/*
 * Holds a composable lambda that shows the localized compress-audio string as text.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalneren.audio.professionalaudioeditor.R

/**
 * The RowScope receiver lets this lambda fill Row-based content slots.
 */
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.compress_audio))
}
