/*
 * Destination content for the online sounds screen. It gives the screen the billing view model and
 * a back action that pops the back stack.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.OnlineSoundsScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel

/**
 * Both the animation scope and the back stack entry are ignored, because this destination reads no
 * route arguments.
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x24(
    billingViewModel: BillingViewModel,
    navController: NavHostController
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        OnlineSoundsScreen(onBack = { navController.popBackStack() }, billingViewModel = billingViewModel)
    }
