/*
 * Enter animation for a destination: the incoming screen slides up into its container over 300
 * milliseconds, using tween's default easing.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object MainNavigationScreenMainNavigationScreenClosure1x22 : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override operator fun invoke(
        composable: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition {
        // Up moves the content in from the bottom edge toward the top. It pairs with the Down
        // slide of the matching exit transition.
        return composable.slideIntoContainer(
            towards = AnimatedContentTransitionScope.SlideDirection.Companion.Up,
            animationSpec = tween(durationMillis = 300)
        )
    }
}
