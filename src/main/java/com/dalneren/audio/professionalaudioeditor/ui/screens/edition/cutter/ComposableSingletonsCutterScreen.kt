/*
 * Holds four fixed composable lambdas that draw the cutter screen's icons: two button contents
 * with drawable icons for audio speed and adding a time stamp, and two vector icons, close and
 * confirm, for the audio speed panel. Each lambda is a val of a singleton object, so every use
 * gets the same instance.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dalneren.audio.professionalaudioeditor.R

/**
 * The two RowScope lambdas need a row receiver, such as a button's content slot; the other two
 * take none. The tint is read from MaterialTheme when the icon is composed, so it follows the
 * theme in effect at that point.
 */
object ComposableSingletonsCutterScreen {
    // Button content: audio speed icon
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_audio_speed),
            contentDescription = "Audio speed",
        )
    }

    // Button content: add time stamp icon
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_add_breakpoint),
            contentDescription = "Add time stamp",
        )
    }

    // Close icon of the audio speed panel
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-3`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "Close audio speed",
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    // Confirm icon of the audio speed panel
    @Suppress("ktlint:standard:property-naming")
    internal val `lambda-4`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.Done,
            contentDescription = "Set audio speed",
            tint = MaterialTheme.colorScheme.primary,
        )
    }
}
