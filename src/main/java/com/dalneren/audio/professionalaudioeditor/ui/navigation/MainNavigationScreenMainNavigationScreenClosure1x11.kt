/*
 * Supplies the video-to-audio destination's content, rendering VideoToAudioScreen on the shared
 * AppViewModel.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio.VideoToAudioScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

/**
 * Unlike the combine entry, success ignores any value from the screen and always opens the result
 * route with the fixed segment "VideoToAudio" (route + "/VideoToAudio"). Back pops one entry with
 * no fallback.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x11(
    appViewModel: AppViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        VideoToAudioScreen(
            viewModel = appViewModel,
            onBack = { navController.popBackStack() },
            onNavigateSuccess = {
                navController.navigate(MainDestinations.AudioResultDestination.route + "/VideoToAudio")
            },
        )
    }
