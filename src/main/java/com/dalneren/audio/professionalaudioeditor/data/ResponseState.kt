/*
 * Models the states of an asynchronous operation; the `Nothing`-typed states fit any
 * `ResponseState<T>` because `T` is covariant.
 */
package com.dalneren.audio.professionalaudioeditor.data

sealed class ResponseState<out T> {
    data object Idle : ResponseState<Nothing>()
    data object Loading : ResponseState<Nothing>()
    data object Cancel : ResponseState<Nothing>()
    data class Processing(val progress: Float = 0F, val remainingTime: Long) : ResponseState<Nothing>()
    data class Success<T>(val data: T) : ResponseState<T>()
    /**
     * `errorMessage` defaults to the exception's message, so giving neither leaves it null.
     */
    data class Failure(val exception: Throwable? = null, val errorMessage: String? = exception?.message) : ResponseState<Nothing>()
}
