package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.command.ZoomIcon

internal class AudioMixerScreenMixerTopBarClosure1x1x2(
    private val canRedo: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ZoomIcon(
            painterResource(R.drawable.ic_redo),
            "Redo",
            enabled = canRedo
        )
    }
}
