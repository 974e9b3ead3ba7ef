/*
 * Zero-argument callback that only forwards to the captured onNavigateOffers function.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.home

internal class HomeScreenHomeScreenClosure2x1x5x1(
    private val onNavigateOffers: () -> Unit,
) : () -> Unit {
    override fun invoke() = onNavigateOffers()
}
