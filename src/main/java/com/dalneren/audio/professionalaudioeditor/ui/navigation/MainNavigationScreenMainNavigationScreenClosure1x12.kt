/*
 * Supplies the recorder destination's content, passing the AudioRecorderService, which may be
 * null, to AudioRecorderScreen alongside the shared AppViewModel. Success opens the result route
 * with the fixed segment "Recorder". Back tries a pop first and falls back to Home.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.audiorecorder.service.AudioRecorderService
import com.dalneren.audio.professionalaudioeditor.ui.screens.recorder.AudioRecorderScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

/**
 * audioRecorderService is nullable and is forwarded unchanged, so AudioRecorderScreen can receive
 * no service at all.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x12(
    appViewModel: AppViewModel,
    audioRecorderService: AudioRecorderService?,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        // With nothing to pop, go to Home instead of leaving the back press unhandled
        val onBackClick1: () -> Unit = {
            val didPop = navController.popBackStack()
            if (!didPop) {
                // Reached only when popBackStack returned false, meaning the recorder entry had
                // nothing beneath it to return to.
                navController.navigate(MainDestinations.HomeDestination.route) {
                    // popUpTo Home removes any entries above an existing Home entry, so repeated
                    // fallbacks do not pile up screens.
                    popUpTo(MainDestinations.HomeDestination.route)
                    // launchSingleTop reuses a Home entry already on top instead of adding a
                    // duplicate one.
                    launchSingleTop = true
                }
            }
        }
        AudioRecorderScreen(
            viewModel = appViewModel,
            service = audioRecorderService,
            onBack = onBackClick1,
            onNavigateSuccess = {
                navController.navigate(MainDestinations.AudioResultDestination.route + "/Recorder")
            }
        )
    }
