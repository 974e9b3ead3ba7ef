/*
 * Builds a composable lambda that draws ZoomIcon with the redo drawable and the "Redo" label and
 * passes canRedo as its enabled flag. The lambda keeps the canRedo value from when it was built.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.command.ZoomIcon

internal fun AudioMixerScreenMixerTopBarClosure1x1x2(
    canRedo: Boolean
): @Composable () -> Unit = {
        ZoomIcon(
            painterResource(R.drawable.ic_redo),
            "Redo",
            enabled = canRedo
        )
    }
