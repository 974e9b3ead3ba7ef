/*
 * Requests to load more, load a category, load sounds sorted by a key, or retry.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

sealed class SubsectionEvent {

    data object LoadMore : SubsectionEvent()

    data class LoadCategory(val category: String) : SubsectionEvent()

    data class LoadSortedSounds(val sortBy: String) : SubsectionEvent()

    data object Retry : SubsectionEvent()

}
