/*
 * Save action that combines the selected video with the current format, trim range and volume
 * states into one properties object. It then hands that object to the save callback. The order of
 * the arguments must match the properties constructor.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioTimeData
import com.dalneren.audio.professionalaudioeditor.data.videotoaudio.AudioSaveVideoToAudioProperties

internal class VideoToAudioScreenVideoToAudioConversonClosure3x3x1x1x1(
    private val selectedVideo: Video,
    private val onSave: (AudioSaveVideoToAudioProperties) -> Unit,
    private val formatState: MutableState<AudioFormat>,
    private val videoTimeDataState: MutableState<AudioTimeData>,
    private val currentAudioVolumeState: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        // The states are read only when the action runs. The object therefore holds the selections
        // current at the click, not those current when this closure was built.
        val properties = AudioSaveVideoToAudioProperties(
            selectedVideo,
            formatState.value,
            videoTimeDataState.value,
            currentAudioVolumeState.floatValue
        )
        onSave(properties)
    }
}
