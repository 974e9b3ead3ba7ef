/*
 * Packages the compressor settings into one AudioSaveCompressProperties and hands it to onSave
 * when invoked. Speed and sampling rate are plain values copied in when the instance is built,
 * while bitrate, volume, channels and the advanced-options flag are state holders read at call
 * time.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioSaveCompressProperties

internal class CompressorScreenConversionClosure7x3x1x1x1 (
    private val onSave: (AudioSaveCompressProperties) -> Unit,
    private val currentAudioSpeed: Float,
    private val currentSamplingRate: Int,
    private val selectedSong: Music,
    private val currentBitrate: MutableIntState,
    private val currentAudiVolume: MutableFloatState,
    private val currentChannel: MutableIntState,
    private val advanceOptionsEnabled: MutableState<Boolean>,

    ): () -> Unit {
    /**
     * The state holders are read only now, so edits made after construction are included; a
     * changed speed or sampling rate needs a new instance.
     */
    override operator fun invoke() {
        onSave(
            AudioSaveCompressProperties(
                bitrate = currentBitrate.intValue,
                volume = currentAudiVolume.floatValue,
                speed = currentAudioSpeed,
                samplingRates = currentSamplingRate,
                channels = currentChannel.intValue,
                advanceOpitons = advanceOptionsEnabled.value,
                audio = selectedSong,
            )
        )
    }
}
