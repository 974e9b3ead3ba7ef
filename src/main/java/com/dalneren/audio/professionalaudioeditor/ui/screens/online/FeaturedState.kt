/*
 * Models a load that is still running, has finished with data, or has failed with its error.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

sealed class FeaturedState<out T> {
    data object Loading : FeaturedState<Nothing>()
    data class Success<T>(val data: T) : FeaturedState<T>()
    data class Error(val error: Throwable, val message: String) : FeaturedState<Nothing>()
}
