/*
 * Each screen is a data object holding its route string, so destinations compare as singletons and
 * print by name. Routes are plain strings that callers may extend, as the ringtone maker does when
 * it builds SelectAudio/option/type.
 */
package com.dalneren.audio.professionalaudioeditor.ui.navigation

/** The routes of the app's screens; arguments follow the route after a slash. */
sealed class MainDestinations(val route: String) {
    data object HomeDestination : MainDestinations("Home")
    /**
     * The ringtone maker uses this route with two extra segments: the option name and the
     * selection type.
     */
    data object SelectAudioDestination : MainDestinations("SelectAudio")
    data object CompressorDestination : MainDestinations("Compressor")
    data object AudioResultDestination : MainDestinations("AudioResult")
    data object ConverterDestination : MainDestinations("Converter")
    data object CutterDestination : MainDestinations("Cutter")
    data object JoinDestination : MainDestinations("Join")
    data object VideoToAudioDestination : MainDestinations("VideoToAudio")
    data object RecorderDestination : MainDestinations("Recorder")
    data object SelectVideoDestination : MainDestinations("SelectVideo")
    data object OfferDestination : MainDestinations("Offer")
    data object OutputFolderDestination : MainDestinations("OutputFolder")
    data object RingtoneMakerDestination : MainDestinations("RingtoneMaker")
    /**
     * A separate route from RingtoneMaker, so each of the two screens has its own route.
     */
    data object RingtoneMakerCutDestination : MainDestinations("RingtoneMakerCut")
    data object EqualizerDestination : MainDestinations("Equalizer")
    data object MixerDestination : MainDestinations("Mixer")
    data object OnlineSoundsDestination : MainDestinations("OnlineSounds")
}
