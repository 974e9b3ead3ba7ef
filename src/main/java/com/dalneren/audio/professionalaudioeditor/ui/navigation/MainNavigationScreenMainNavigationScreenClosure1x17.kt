/*
 * Builds the content for the ringtone maker destination and shares the given ringtone and app view
 * models with the screen. Back pops the back stack. Choosing audio navigates to the select-audio
 * route with the RingtoneMaker option's name and the selection type appended, as in
 * SelectAudio/name/type.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker.RingtoneMakerScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

/**
 * The back stack entry is ignored; the screen gets all its state from the captured view models and
 * controller.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x17(
    ringtoneViewModel: RingtoneMakerViewModel,
    appViewModel: AppViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        RingtoneMakerScreen(
            viewModel = ringtoneViewModel,
            appViewModel = appViewModel,
            onBack = { navController.popBackStack() },
            onNavigateSelectAudio = { selectionType ->
                navController.navigate(
                    MainDestinations.SelectAudioDestination.route + "/" + AppOptions.RingtoneMaker.name + "/" + selectionType
                )
            }
        )
    }
