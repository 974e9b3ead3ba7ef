/*
 * Destination content for the compressor screen. Back pops the stack, and a successful compression
 * opens the result destination for the option used.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor.CompressorScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

/**
 * The result route is built by string concatenation, so an option named Compress gives
 * AudioResultDestination.route + "/Compress", and the name is turned back into the enum with
 * valueOf.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x5(
    appViewModel: AppViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        CompressorScreen(
            viewModel = appViewModel,
            onBack = { navController.popBackStack() },
            onNavigateSuccess = { option ->
                navController.navigate(MainDestinations.AudioResultDestination.route + "/" + option.name)
            }
        )
    }
