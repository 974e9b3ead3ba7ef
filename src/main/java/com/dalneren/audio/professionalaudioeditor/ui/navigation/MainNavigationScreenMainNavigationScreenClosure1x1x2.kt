package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.navigation.NavHostController

/**
 * Stateless navigation events
 */

/**
 * Lambda or functional type used in lambda interface pattern for delegating to NavHostController
 * by passing a lambda to a composable.
 */
internal class MainNavigationScreenMainNavigationScreenClosure1x1x2(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
       navController.navigate(MainDestinations.OutputFolderDestination.route)
    }
}
