package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.navigation.NavHostController

import com.dalneren.audio.professionalaudioeditor.data.AppOptions

/**
 * Stateless navigation events
 */

/**
 * Lambda or functional type used in lambda interface pattern for delegating to NavHostController
 * by passing a lambda to a composable.
 */
internal class MainNavigationScreenMainNavigationScreenClosure1x1x1(
    private val navController: NavHostController
) : (AppOptions) -> Unit {
    override fun invoke(option: AppOptions) {
        val route = when (option) {
            AppOptions.VideoToAudio -> MainDestinations.VideoToAudioDestination.route
            AppOptions.Recorder -> MainDestinations.RecorderDestination.route
            AppOptions.RingtoneMaker -> MainDestinations.RingtoneMakerDestination.route
            else -> MainDestinations.SelectAudioDestination.route + "/${option.name}/-1"
        }
        navController.navigate(route)
    }
}
