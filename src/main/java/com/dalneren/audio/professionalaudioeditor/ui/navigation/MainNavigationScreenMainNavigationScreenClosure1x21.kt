/*
 * Destination content for the mixer screen, given both the app and the billing view models. Back
 * pops the stack. Success opens the result destination with the option name appended. Two further
 * callbacks push the online sounds destination and the offer destination, each by its fixed route.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.mixer.AudioMixerScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel

/**
 * Every navigate call here pushes a new entry on top of the mixer, so back from online sounds or
 * offers returns to the mixer. The result route is route + "/" + option.name.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x21(
    appViewModel: AppViewModel,
    billingViewModel: BillingViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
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
