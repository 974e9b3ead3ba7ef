/*
 * Holds fixed Compose content used by the recorder screen's controls: a discard label with a trash
 * icon, previous and next icons, a stop icon, and a save label. Each block is an internal var
 * holding a composable lambda. The RowScope-receiver lambdas can only be invoked inside a row
 * scope, such as a button's content slot. The plain ones fit parameterless slots.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import java.util.Locale

/**
 * Every block here reads resources or the theme at composition time, so the text and colours
 * follow the current configuration.
 */
object ComposableSingletonsAudioRecorderScreenKt {

    // Content of the "discard recording" text button.
    internal var lambda_1: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Delete,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Text(
            text = stringResource(R.string.discard_recording).uppercase(Locale.ROOT),
            modifier = Modifier.padding(start = 8.dp)
        )
    }

    /**
     * The icon has a null contentDescription, so accessibility services skip it as decorative.
     */
    internal var lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_play_previous),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

    /**
     * This is sized at 16dp to match the previous icon.
     */
    internal var lambda_3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_play_next),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

    /**
     * The tint comes from the theme's onBackground colour, so it changes with light and dark
     * schemes.
     */
    internal var lambda_4: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_song_stop_dark),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    /**
     * The label uses the save_recording string as-is, unlike the discard label, which is
     * uppercased with Locale.ROOT.
     */
    internal var lambda_5: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save_recording))
    }
}
