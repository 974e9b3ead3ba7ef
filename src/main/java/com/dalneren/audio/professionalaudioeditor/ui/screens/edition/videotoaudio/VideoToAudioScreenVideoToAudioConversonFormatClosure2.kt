/*
 * Initializer for the remembered output format state. MP3 stays the value until a format item's
 * click handler writes another one.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.dalneren.audio.professionalaudioeditor.data.AudioFormat

internal object VideoToAudioScreenVideoToAudioConversonFormatClosure2 : () -> MutableState<AudioFormat> {
    override fun invoke(): MutableState<AudioFormat> {
        return mutableStateOf(AudioFormat.MP3)
    }
}
