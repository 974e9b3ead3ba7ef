package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.ui.screens.offers.OffersScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel

internal class MainNavigationScreenMainNavigationScreenClosure1x16(
    private val billingViewModel: BillingViewModel,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry
    ) {
        OffersScreen(onBack = { navController.popBackStack() }, billingViewModel = billingViewModel)
    }
}
