/*
 * Describes which view of the online sounds screen is shown: main content, a search with its
 * query, a sorted list, or a category.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

sealed class OnlineSoundsNavigationState {
    sealed class Main : OnlineSoundsNavigationState() {
        data object Content : Main()
        data class Search(val query: String = "") : Main()
    }

    data class SortedList(val sortType: String) : OnlineSoundsNavigationState()

    data class Category(val category: String) : OnlineSoundsNavigationState()
}
