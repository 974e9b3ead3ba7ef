/*
 * Models each stage of one sub-section's data fetch as a sealed hierarchy, so a `when` over it
 * must handle every case. States that carry no data extend SubsectionState<Nothing>, which
 * covariance lets stand for any SubsectionState<T>.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

// State of a single sub-section's data fetch.
sealed class SubsectionState<out T> {
    /**
     * The state before any fetch has been requested; it holds no data or error.
     */
    data object Initial : SubsectionState<Nothing>()
    /**
     * A fetch is in progress; like Initial, it holds no payload.
     */
    data object Loading : SubsectionState<Nothing>()

    /**
     * Represents the success state for a sub-section's data fetch, holding the result.
     * It includes the category and sortBy that the results belong to.
     */
    data class Success<T>(
        val data: T,
        val canLoadMore: Boolean = false,
        val category: String? = null,
        val sortBy: String? = null,
        val page: Int = 1
    ) : SubsectionState<T>()

    /**
     * Represents the error state for a sub-section's data fetch.
     * @param message The error message.
     * @param cause The specific underlying error, if known.
     */
    data class Error(
        val message: String,
        val cause: SubsectionError? = null
    ) : SubsectionState<Nothing>()
}
