package com.dalneren.audio.professionalaudioeditor.audiorecorder

import android.content.Context
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.AudioWaveDecoder

/** Waveform decoding for the mixer and the equalizer; blocks until the listener got its last call. */
object AudioDecoder {
    fun decode(context: Context, music: Music, listener: AudioDecodingListener) =
        AudioWaveDecoder.decode(context, music, listener)

    fun decode(filePath: String, listener: AudioDecodingListener) =
        AudioWaveDecoder.decode(filePath, listener)
}
