/*
 * Supplies the video-selection destination's content: SelectVideoScreen shares the AppViewModel,
 * pops on back, and opens the video-to-audio destination on edit.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.SelectVideoScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

/**
 * The edit route carries no argument, and VideoToAudioScreen receives the same appViewModel
 * instance. Because navigate is called without popUpTo, the selection screen stays on the back
 * stack beneath it.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x13(
    appViewModel: AppViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        SelectVideoScreen(
            viewModel = appViewModel,
            onBack = {
                navController.popBackStack()
            },
            onNavigateEdit = {
                navController.navigate(MainDestinations.VideoToAudioDestination.route)
            }
        )
    }
