package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer.EqualizerScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class MainNavigationScreenMainNavigationScreenClosure1x20(
    private val appViewModel: AppViewModel,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        EqualizerScreen(
            viewModel = appViewModel,
            onBack = { navController.popBackStack() },
            onNavigateSuccess = { option ->
                navController.navigate(MainDestinations.AudioResultDestination.route + "/" + option.name)
            }
        )
    }
}
