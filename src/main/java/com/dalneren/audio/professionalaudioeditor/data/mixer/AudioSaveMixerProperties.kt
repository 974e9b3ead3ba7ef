/*
 * Bundles the tracks, an output name, a format and a MIME type for saving a mix.
 */
package com.dalneren.audio.professionalaudioeditor.data.mixer

data class AudioSaveMixerProperties(
    val tracks: List<AudioTrack>,
    val fileOutputName: String,
    val format: String = "mp3",
    val mimeType: String = "audio/mpeg"
)
