/*
 * Factory that returns a new MutableState holding a default AudioDataExtraction on each call, so
 * no two callers share one state instance.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.results

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioDataExtraction

object AudioResultScreenAudioResultScreenDataExtractedFromAudioClosure3x1x1x2 : () -> MutableState<AudioDataExtraction> {
    override fun invoke(): MutableState<AudioDataExtraction> {
        return mutableStateOf(AudioDataExtraction())
    }
}
