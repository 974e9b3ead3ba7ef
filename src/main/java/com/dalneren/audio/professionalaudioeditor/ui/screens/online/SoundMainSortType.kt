/*
 * Defines three main sort modes, each pairing a sort value string with a title resource, and looks
 * a mode up from its value string.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.audio.professionalaudioeditor.R

sealed class SoundMainSortType(
    val value: String,
    val titleRes: Int
) {
    data object Latest : SoundMainSortType(
        value = "created_desc",
        titleRes = R.string.latest_sounds
    )

    data object MostDownloaded : SoundMainSortType(
        value = "downloads_desc",
        titleRes = R.string.most_downloaded_sounds
    )

    data object TopRated : SoundMainSortType(
        value = "rating_desc",
        titleRes = R.string.top_rated_sounds
    )

    companion object {
        /**
         * The order here (Latest, TopRated, MostDownloaded) differs from the declaration order,
         * and this is the order returned.
         */
        fun values() = listOf(
            Latest,
            TopRated,
            MostDownloaded,
        )

        /**
         * Returns null when nothing matches; "duration_desc", for example, has no main sort type.
         */
        fun fromValue(value: String): SoundMainSortType? =
            values().firstOrNull { it.value == value }
    }
}
