/*
 * Exit animation for a destination: the outgoing screen slides down out of its container over 300
 * milliseconds with tween's default easing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object MainNavigationScreenMainNavigationScreenClosure1x23 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override operator fun invoke(
        composable: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition {
        // Down moves the content toward the bottom edge. It is the reverse of the Up slide used
        // when the screen enters.
        return composable.slideOutOfContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Companion.Down,
            animationSpec = tween(durationMillis = 300)
        )
    }
}
