/*
 * Builds the app's top-level Compose navigation graph. It first picks the start screen: the
 * recorder if a temporary recording file is stored, otherwise home. It then registers one
 * destination per route. Each destination gets the shared view models, the recorder service and
 * the single nav controller, so screens move between routes through that controller. Route
 * placeholders such as editionType and selectionType are declared as navigation arguments, and the
 * output folder screen reads editionType to choose its page.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.dalneren.audio.professionalaudioeditor.audiorecorder.service.AudioRecorderService
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.OutputPage
import com.dalneren.audio.professionalaudioeditor.data.toOutputPage
import com.dalneren.audio.professionalaudioeditor.persistence.RecordPreference
import com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder.OutputFolderScreen
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.BillingViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.RingtoneMakerViewModel

@Composable
fun MainNavigationScreen(
    billingViewModel: BillingViewModel,
    appViewModel: AppViewModel = viewModel(),
    ringtoneViewModel: RingtoneMakerViewModel = viewModel(),
    audioRecorderService: AudioRecorderService?,
) {
    // Only used to ask RecordPreference whether a temporary recording file exists.
    val context = LocalContext.current
    // Remembered across recompositions, so every destination and its navigation callbacks share
    // one controller and one back stack.
    val navController = rememberNavController()
    // Null when no recorder service is bound; it also serves as the remember key below.
    val stateRecorder = audioRecorderService?.stateRecorder
    
    // Validación al cargar la ruta inicial; se repite si cambia stateRecorder
    val hasRecording = remember(stateRecorder) { RecordPreference.hasTempRecordingFile(context) }
    // A leftover temporary recording makes the recorder the first screen instead of home.
    val startDestination = if (hasRecording) MainDestinations.RecorderDestination.route 
                           else MainDestinations.HomeDestination.route

    // Every composable below registers a route string; navigating to any string not registered
    // here fails.
    NavHost(navController = navController, startDestination = startDestination, modifier = Modifier.fillMaxSize()) {
        composable(
            MainDestinations.HomeDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x1(ringtoneViewModel, appViewModel, billingViewModel, navController)
        )
        // Both placeholders must be filled. MainNavigationScreenMainNavigationScreenClosure1x1x1
        // builds such a route for every option except VideoToAudio, Recorder and RingtoneMaker. It
        // uses the option's enum name as editionType and -1 as selectionType.
        composable(
            MainDestinations.SelectAudioDestination.route + "/{editionType}/{selectionType}",
            arguments = listOf(
                navArgument("editionType", MainNavigationScreenMainNavigationScreenClosure1x2),
                navArgument("selectionType", MainNavigationScreenMainNavigationScreenClosure1x3)
            ),
            content = MainNavigationScreenMainNavigationScreenClosure1x4(appViewModel, billingViewModel, navController, ringtoneViewModel)
        )
        composable(
            MainDestinations.CompressorDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x5(appViewModel, navController)
        )
        // The editionType segment carries the edit kind into the result screen.
        composable(
            MainDestinations.AudioResultDestination.route + "/{editionType}",
            arguments = listOf(
                navArgument("editionType", MainNavigationScreenMainNavigationScreenClosure1x6)
            ),
            content = MainNavigationScreenMainNavigationScreenClosure1x7(appViewModel, navController)
        )
        composable(
            MainDestinations.ConverterDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x8(appViewModel, navController)
        )
        composable(
            MainDestinations.CutterDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x9(appViewModel, navController)
        )
        composable(
            MainDestinations.JoinDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x10(appViewModel, navController)
        )
        composable(
            MainDestinations.VideoToAudioDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x11(appViewModel, navController)
        )
        // The recorder content receives the possibly null service, so it must cope with no bound
        // service.
        composable(
            MainDestinations.RecorderDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x12(appViewModel, audioRecorderService, navController)
        )
        composable(
            MainDestinations.SelectVideoDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x13(appViewModel, navController)
        )
        // Only this route and OnlineSoundsDestination set custom enter and exit transitions; the
        // rest use the NavHost defaults.
        composable(
           MainDestinations.OfferDestination.route,
            enterTransition = MainNavigationScreenMainNavigationScreenClosure1x14,
            exitTransition = MainNavigationScreenMainNavigationScreenClosure1x15,
            content = MainNavigationScreenMainNavigationScreenClosure1x16(billingViewModel, navController)
        )
        // Registered without an editionType segment, so the argument is absent and the screen
        // falls back to OutputPage.All.
        outputFolderComposable(
            MainDestinations.OutputFolderDestination.route,
            appViewModel,
            navController
        )
        // Same screen, but the trailing segment names an AppOptions constant that selects a
        // specific output page.
        outputFolderComposable(
            MainDestinations.OutputFolderDestination.route + "/{editionType}",
            appViewModel,
            navController
        )
        composable(
            MainDestinations.RingtoneMakerDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x17(ringtoneViewModel, appViewModel, navController)
        )
        // selectionType is the only argument here; ringtoneViewModel is shared with
        // RingtoneMakerDestination, so state set there is visible on this screen.
        composable(
            MainDestinations.RingtoneMakerCutDestination.route + "/{selectionType}",
            arguments = listOf(
                navArgument("selectionType", MainNavigationScreenMainNavigationScreenClosure1x18)
            ),
            content = MainNavigationScreenMainNavigationScreenClosure1x19(appViewModel, ringtoneViewModel, navController)
        )
        composable(
            MainDestinations.EqualizerDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x20(appViewModel, navController)
        )
        composable(
            MainDestinations.MixerDestination.route,
            content = MainNavigationScreenMainNavigationScreenClosure1x21(appViewModel, billingViewModel, navController)
        )

        // Like OfferDestination, this route gets only the billing view model and the controller,
        // plus custom transitions.
        composable(
            MainDestinations.OnlineSoundsDestination.route,
            enterTransition = MainNavigationScreenMainNavigationScreenClosure1x22,
            exitTransition = MainNavigationScreenMainNavigationScreenClosure1x23,
            content = MainNavigationScreenMainNavigationScreenClosure1x24(billingViewModel, navController)
        )
    }
}

/**
 * Extension function for NavGraphBuilder for
 * [MainDestinations.OutputFolderDestination]
 *
 * @param route The destination's unique route.
 * @param viewModel The [AppViewModel] required to load the content for this
 * destination.
 * @param navController The [NavController] to use for in-app navigation within
 * this destination
 */
fun NavGraphBuilder.outputFolderComposable(
    route: String,
    viewModel: AppViewModel,
    navController: NavController
) {
    // The segment must exactly match an AppOptions constant name, because valueOf throws
    // IllegalArgumentException for any other text. For example, "Recorder" becomes
    // AppOptions.Recorder.toOutputPage(), and a missing argument gives OutputPage.All.
    composable(route) { entry ->
        val outputPage = entry.arguments?.getString("editionType")?.let { option ->
            AppOptions.valueOf(option).toOutputPage()
        } ?: OutputPage.All
        // The callback object wraps navController so the screen can trigger navigation without
        // holding the controller itself.
        OutputFolderScreen(viewModel, MainNavigationScreenOutputFolderComposableClosure1x1(navController), outputPage)
    }
}
