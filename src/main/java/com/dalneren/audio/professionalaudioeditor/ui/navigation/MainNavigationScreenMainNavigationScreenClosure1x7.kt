package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.ui.screens.results.AudioResultScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class MainNavigationScreenMainNavigationScreenClosure1x7(
    private val appViewModel: AppViewModel,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        AudioResultScreen(
            viewModel = appViewModel,
            appOption = AppOptions.valueOf(p2.arguments?.getString("editionType")!!),
            onBack = { navController.popBackStack() },
            onNatigateHome = {
                navController.navigate(MainDestinations.HomeDestination.route) {
                    popUpTo(MainDestinations.HomeDestination.route) { inclusive = true }
                }
            },
            onNatigateOutputFolder = { option ->
                navController.navigate(MainDestinations.OutputFolderDestination.route + "/" + option.name)
            }
        )
    }
}
