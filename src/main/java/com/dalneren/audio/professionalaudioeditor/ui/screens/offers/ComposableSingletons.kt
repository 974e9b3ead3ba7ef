/*
 * Keeps a back-arrow icon composable in a single object-held lambda, so the offers screen reuses
 * one instance instead of building a new lambda each time.
 */
@file:Suppress("ktlint:standard:filename", "ktlint:standard:function-naming")

package com.dalneren.audio.professionalaudioeditor.ui.screens.offers

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ComposableSingletonsOffersScreenKt {
    // Back arrow icon shown by the offers screen.
    internal val lambda_1: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                contentDescription = "back",
            )
        }
}
