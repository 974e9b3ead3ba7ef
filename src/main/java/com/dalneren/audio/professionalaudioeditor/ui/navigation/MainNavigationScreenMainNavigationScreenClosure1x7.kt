/*
 * Destination content for the result screen. It rebuilds the AppOptions value from the editionType
 * argument and offers three ways out: back pops the stack, home clears back to a single home
 * entry, and the output folder destination opens with the option name appended.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.ui.screens.results.AudioResultScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

/**
 * editionType must be present and must name an AppOptions constant, or the !! or valueOf throws.
 * Option names are passed on as path segments, for example .../Cut for AppOptions.Cut.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x7(
    appViewModel: AppViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        AudioResultScreen(
            viewModel = appViewModel,
            appOption = AppOptions.valueOf(backStackEntry.arguments?.getString("editionType")!!),
            onBack = { navController.popBackStack() },
            onNatigateHome = {
                navController.navigate(MainDestinations.HomeDestination.route) {
                    // popUpTo with inclusive removes the existing home entry and everything above
                    // it, such as the editing and result screens. Home is then pushed fresh
                    // instead of stacking a second home entry above them.
                    popUpTo(MainDestinations.HomeDestination.route) { inclusive = true }
                }
            },
            onNatigateOutputFolder = { option ->
                navController.navigate(MainDestinations.OutputFolderDestination.route + "/" + option.name)
            }
        )
    }
