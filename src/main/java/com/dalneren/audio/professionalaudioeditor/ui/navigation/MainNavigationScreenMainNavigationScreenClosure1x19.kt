/*
 * Destination content for the ringtone cutting screen. It hands the shared app view model and
 * ringtone view model to CutRingtoneScreen, pops the back stack on back, and passes along the
 * selectionType read from the back stack entry.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker.CutRingtoneScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

/**
 * selectionType is null only when the entry has no arguments bundle. If the bundle lacks the key,
 * Bundle.getInt yields 0. Each call returns a new lambda capturing the given view models and
 * controller.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x19(
    appViewModel: AppViewModel,
    ringtoneViewModel: RingtoneMakerViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        CutRingtoneScreen(
            audioViewModel = appViewModel,
            viewModel = ringtoneViewModel,
            onBack = { navController.popBackStack() },
            selectionType = backStackEntry.arguments?.getInt("selectionType")
        )
    }
