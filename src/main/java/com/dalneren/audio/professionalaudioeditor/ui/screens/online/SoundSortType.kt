/*
 * Lists nine sort options, each pairing a sort value string with a label resource. It also maps a
 * value string back to its option and falls back to RELEVANCE when nothing matches.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import com.dalneren.audio.professionalaudioeditor.R

enum class SoundSortType(
    val value: String,
    val labelRes: Int,
) {
    RELEVANCE(
        value = "",
        labelRes = R.string.sort_relevance
    ),

    DURATION_DESC(
        value = "duration_desc",
        labelRes = R.string.sort_duration_longest
    ),

    DURATION_ASC(
        value = "duration_asc",
        labelRes = R.string.sort_duration_shortest
    ),

    CREATED_DESC(
        value = "created_desc",
        labelRes = R.string.sort_date_newest
    ),

    CREATED_ASC(
        value = "created_asc",
        labelRes = R.string.sort_date_oldest
    ),

    DOWNLOADS_DESC(
        value = "downloads_desc",
        labelRes = R.string.sort_downloads_most
    ),

    DOWNLOADS_ASC(
        value = "downloads_asc",
        labelRes = R.string.sort_downloads_least
    ),

    RATING_DESC(
        value = "rating_desc",
        labelRes = R.string.sort_rating_highest
    ),

    RATING_ASC(
        value = "rating_asc",
        labelRes = R.string.sort_rating_lowest
    );

    companion object {
        /**
         * Never returns null. It searches entries in declaration order, so "created_desc", which
         * SoundMainSortType.Latest also uses, maps to CREATED_DESC, while an unmatched string such
         * as "name_asc" yields RELEVANCE.
         */
        fun fromValue(value: String): SoundSortType =
            entries.firstOrNull { it.value == value } ?: RELEVANCE
    }
}
