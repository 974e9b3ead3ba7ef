package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.dalneren.audio.professionalaudioeditor.R

/**
 * Composable lambdas for AudioMixerTimeline, created once and shared.
 */
internal object AudioMixerTimelineSingletons {

    /**
     * Lambda for remove track icon content.
     * Provides the delete icon for the remove track button.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_outline_delete),
            contentDescription = "Remove Track",
            modifier = Modifier.size(MixerConstants.Dimensions.CONTROL_ICON_SIZE)
        )
    }
}
