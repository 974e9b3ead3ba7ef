/*
 * Back action for the output folder destination, removing the topmost back stack entry when
 * invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.navigation.NavController

internal class MainNavigationScreenOutputFolderComposableClosure1x1(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
