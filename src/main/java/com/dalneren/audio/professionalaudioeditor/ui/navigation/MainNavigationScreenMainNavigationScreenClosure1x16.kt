/*
 * Builds the content for the offers destination. It shows OffersScreen with the billing view model
 * passed in and pops the back stack on back; the back stack entry is not read.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.offers.OffersScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel

internal fun MainNavigationScreenMainNavigationScreenClosure1x16(
    billingViewModel: BillingViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        OffersScreen(onBack = { navController.popBackStack() }, billingViewModel = billingViewModel)
    }
