/*
 * Destination content for picking an audio file before editing. The editionType and selectionType
 * route arguments are passed to SelectAudioScreen. The chosen option then decides which editing
 * destination is pushed. A ringtone choice first loads the song into the app view model and then
 * opens the ringtone cutter with selectionType in its route.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.SelectAudioScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

/**
 * The route must carry editionType as the exact name of an AppOptions constant. If the argument is
 * missing, the !! throws; if the name is unknown, valueOf throws IllegalArgumentException. In the
 * ringtone branch, loadSongDataFromSong is called before navigate, and selectionType becomes a
 * path segment, so 1 gives RingtoneMakerCutDestination.route + "/1".
 */
internal fun MainNavigationScreenMainNavigationScreenClosure1x4(
    appViewModel: AppViewModel,
    billingViewModel: BillingViewModel,
    navController: NavHostController,
    ringtoneViewModel: RingtoneMakerViewModel
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _: AnimatedContentScope,
        backStackEntry: NavBackStackEntry ->
        SelectAudioScreen(
            viewModel = appViewModel,
            billingViewModel = billingViewModel,
            editionType = AppOptions.valueOf(backStackEntry.arguments?.getString("editionType")!!),
            selectionType = backStackEntry.arguments?.getInt("selectionType"),
            onBack = { navController.popBackStack() },
            onNavigateEdit = { option ->
                val destination = when (option) {
                    // Only these six options map to an editing destination. Any other option,
                    // RingtoneMaker included, pushes the home route instead.
                    AppOptions.Compress -> MainDestinations.CompressorDestination
                    AppOptions.Converter -> MainDestinations.ConverterDestination
                    AppOptions.Cut -> MainDestinations.CutterDestination
                    AppOptions.Merge -> MainDestinations.JoinDestination
                    AppOptions.Equalizer -> MainDestinations.EqualizerDestination
                    AppOptions.Mixer -> MainDestinations.MixerDestination
                    else -> MainDestinations.HomeDestination
                }
                navController.navigate(destination.route)
            },
            onNavigateRingtoneMaker = { music, selectionType ->
                appViewModel.loadSongDataFromSong(music, AppOptions.RingtoneMaker)
                navController.navigate(MainDestinations.RingtoneMakerCutDestination.route + "/" + selectionType)
            },
            onNavigateOffers = { navController.navigate(MainDestinations.OfferDestination.route) }
        )
    }
