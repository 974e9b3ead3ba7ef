/*
 * Immutable snapshot of a decoding job: processing and error flags, progress, decoded amplitude
 * values and duration in milliseconds.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

data class AmplitudeDecoderProcessState(
    val isProcessing: Boolean = false,
    val isError: Boolean = false,
    val progress: Float = 0f,
    val data: IntArray = intArrayOf(),
    val duration: Long = 0,
)
