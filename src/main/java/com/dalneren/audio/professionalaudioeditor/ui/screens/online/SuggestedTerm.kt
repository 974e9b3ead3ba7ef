/*
 * Pairs a string resource ID for a display title with a raw search term.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.annotation.StringRes

data class SuggestedTerm(
    @StringRes val title: Int,
    val term: String
)
