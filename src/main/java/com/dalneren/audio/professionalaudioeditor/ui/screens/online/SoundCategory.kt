/*
 * Defines six fixed sound categories. Each one pairs a lookup tag string with a title string
 * resource, an icon drawable resource and a list of filter tag strings. The companion holds the
 * ordered list of every category and turns a tag string back into its category by searching that
 * list.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.audio.professionalaudioeditor.R

/**
 * filterTags defaults to an empty list, so a category declared without it has no filter tags; each
 * category below supplies its own list.
 */
sealed class SoundCategory(
    val tag: String,
    val titleRes: Int,
    val iconRes: Int,
    val filterTags: List<String> = emptyList()
) {
    data object DrumsAndPercussion : SoundCategory(
        tag = "drums+percussion",
        titleRes = R.string.drums_and_percussion,
        iconRes = R.drawable.image_drum,
        filterTags = listOf("drums", "percussion", "drum-kit", "drumset", "beat", "rhythm")
    )

    data object PianoAndKeyboards : SoundCategory(
        tag = "piano+keyboard",
        titleRes = R.string.piano_and_keyboards,
        iconRes = R.drawable.image_piano,
        filterTags = listOf("piano", "keyboard", "synthesizer", "electric-piano", "organ")
    )

    data object GuitarsAndAcoustic : SoundCategory(
        tag = "guitar+acoustic",
        titleRes = R.string.guitars_and_acoustic,
        iconRes = R.drawable.image_guitar,
        filterTags = listOf("guitar", "acoustic", "electric-guitar", "bass-guitar", "ukulele")
    )

    data object StringsAndOrchestra : SoundCategory(
        tag = "strings+orchestra",
        titleRes = R.string.strings_and_orchestra,
        iconRes = R.drawable.image_violin,
        filterTags = listOf("strings", "orchestra", "violin", "cello", "viola", "symphony")
    )

    data object WindInstruments : SoundCategory(
        tag = "woodwind+brass",
        titleRes = R.string.wind_instruments,
        iconRes = R.drawable.image_saxophone,
        filterTags = listOf(
            "saxophone", "flute", "clarinet", "trumpet", "trombone",
            "oboe", "bassoon", "french-horn", "woodwind-instrument", "brass-instrument"
        )
    )

    data object VocalEffects : SoundCategory(
        tag = "vocals+voice",
        titleRes = R.string.vocal_effects,
        iconRes = R.drawable.image_voice,
        filterTags = listOf("vocals", "voice", "singing", "choir", "acapella", "vocal-fx")
    )

    companion object {
        // Builds a new list on each call, and fromTag searches only this list. A category added
        // above but left out here cannot be found by its tag, and the order here is the order
        // callers receive.
        fun values() = listOf(
            DrumsAndPercussion,
            PianoAndKeyboards,
            GuitarsAndAcoustic,
            StringsAndOrchestra,
            WindInstruments,
            VocalEffects,
        )

        // Matching is exact and case-sensitive: "drums+percussion" returns DrumsAndPercussion,
        // while "Drums+Percussion" or any unknown tag returns null.
        fun fromTag(tag: String): SoundCategory? =
            values().firstOrNull { it.tag == tag }
    }
}
