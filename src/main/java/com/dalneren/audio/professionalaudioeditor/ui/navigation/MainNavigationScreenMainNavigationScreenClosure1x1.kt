/*
 * Builds the content for the home destination: the returned lambda ignores its animation scope and
 * back-stack entry and renders HomeScreen with the three view models passed in.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.home.HomeScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

/**
 * Each navigation callback comes from a factory that receives only navController, so any route
 * those callbacks open goes through the controller captured here. Because the factory calls sit
 * inside the lambda body, every composition of this content creates fresh callbacks.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x1(
    ringtoneViewModel: RingtoneMakerViewModel,
    appViewModel: AppViewModel,
    billingViewModel: BillingViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        HomeScreen(ringtoneMakerViewModel = ringtoneViewModel,
            audioViewModel = appViewModel,
            billingViewModel = billingViewModel,
            onNavigateOptions = MainNavigationScreenMainNavigationScreenClosure1x1x1(navController = navController),
            onNavigateOpenOutputFolder = MainNavigationScreenMainNavigationScreenClosure1x1x2(navController = navController),
            onNavigateOffers = MainNavigationScreenMainNavigationScreenClosure1x1x3(
                navController = navController
            ),
        )
    }
