package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.mixer.AudioMixerScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel

internal class MainNavigationScreenMainNavigationScreenClosure1x21(
    private val appViewModel: AppViewModel,
    private val billingViewModel: BillingViewModel,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        AudioMixerScreen(
            viewModel = appViewModel,
            billingViewModel = billingViewModel,
            onBack = { navController.popBackStack() },
            onNavigateSuccess = { option ->
                navController.navigate(MainDestinations.AudioResultDestination.route + "/" + option.name)
            },
            onNavigateOnlineSons = { navController.navigate(MainDestinations.OnlineSoundsDestination.route) },
            onNavigateOffers = { navController.navigate(MainDestinations.OfferDestination.route) }
        )
    }
}
