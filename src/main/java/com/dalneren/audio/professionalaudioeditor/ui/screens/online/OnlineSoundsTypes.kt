/*
 * Maps state objects to Composable content and maps categories to search filters. The two Handle
 * extensions choose one slot lambda from the state's current variant. When callers supply only
 * success, they fall back to a loading indicator or an error message. toSoundFilter builds each
 * SoundCategory's filter from a tag list alone.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.runtime.Composable
import com.dalneren.freesound.model.SoundFilter

/**
 * Helper Composables
 */

@Composable
fun <T> FeaturedState<T>.Handle(
    loading: @Composable () -> Unit = {
        LoadingIndicator()
    },
    error: @Composable (Throwable, String) -> Unit = { _, message ->
        ErrorMessage(message = message, isError = true)
    },
    success: @Composable (T) -> Unit
) {
    // Binding this to state lets smart casts expose error, message and data in their branches. A
    // state that matches none of the three branches emits no content.
    when (val state = this) {
        is FeaturedState.Loading -> loading()
        is FeaturedState.Error -> error(state.error, state.message)
        is FeaturedState.Success -> success(state.data)
        else -> {}
    }
}

/**
 * Adds an initial slot that also defaults to the loading indicator, so a search that hasn't
 * started looks like one in progress unless the caller overrides it.
 */
@Composable
fun <T> SearchState<T>.Handle(
    initial: @Composable () -> Unit = {
        LoadingIndicator()
    },
    loading: @Composable () -> Unit = {
        LoadingIndicator()
    },
    error: @Composable (Throwable, String) -> Unit = { _, message ->
        ErrorMessage(message = message, isError = true)
    },
    success: @Composable (T) -> Unit
) {
    // The default error slot ignores the throwable and shows only the message, flagged as an
    // error.
    when (val state = this) {
        is SearchState.Initial -> initial()
        is SearchState.Loading -> loading()
        is SearchState.Error -> error(state.error, state.message)
        is SearchState.Success -> success(state.data)
        else -> {}
    }
}

/**
 * Converte SoundCategory in SoundFilter
 */
fun SoundCategory.toSoundFilter(): SoundFilter {
    // Each branch sets only tags; for example, PianoAndKeyboards yields eight tags, piano through
    // rhodes. This when is an expression with no else, so adding a SoundCategory variant won't
    // compile until it gets a branch here.
    return when (this) {
        is SoundCategory.DrumsAndPercussion -> SoundFilter(
            tags = listOf(
                "drums", "percussion", "drum-kit", "drumset",
                "beat", "rhythm", "electronic-drums", "acoustic-drums"
            )
        )

        is SoundCategory.PianoAndKeyboards -> SoundFilter(
            tags = listOf(
                "piano", "keyboard", "synthesizer",
                "electric-piano", "organ", "grand-piano",
                "digital-piano", "rhodes"
            )
        )

        is SoundCategory.GuitarsAndAcoustic -> SoundFilter(
            tags = listOf(
                "guitar", "acoustic", "electric-guitar",
                "bass-guitar", "ukulele", "acoustic-guitar",
                "classical-guitar", "steel-string"
            )
        )

        is SoundCategory.StringsAndOrchestra -> SoundFilter(
            tags = listOf(
                "strings", "orchestra", "violin", "cello",
                "viola", "symphony", "string-ensemble",
                "string-section", "orchestral", "double-bass"
            )
        )

        is SoundCategory.WindInstruments -> SoundFilter(
            tags = listOf(
                "saxophone", "flute", "clarinet", "trumpet",
                "trombone", "oboe", "woodwind-instrument",
                "brass-instrument", "french-horn", "bassoon"
            )
        )

        is SoundCategory.VocalEffects -> SoundFilter(
            tags = listOf(
                "vocals", "voice", "singing", "choir",
                "acapella", "vocal-fx", "vocal-effects",
                "harmony"
            )
        )

    }
}
