/*
 * Search lifecycle states: Initial and Loading carry nothing, Success holds the result, and Error
 * holds the cause plus a message.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

sealed class SearchState<out T> {
    data object Initial : SearchState<Nothing>()
    data object Loading : SearchState<Nothing>()

    data class Success<T>(val data: T) : SearchState<T>()

    data class Error(val error: Throwable, val message: String) : SearchState<Nothing>()
}
