/*
 * Loads the recorded file into the player once it can be saved. It parses the stored path as a
 * URI, adds it as a media item, prepares the player and resets the progress to 0. It does nothing
 * when the path is null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.net.Uri
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

private fun prepareRecordedAudio(
    isReadySave: Boolean,
    outputFilePath: MutableState<String?>,
    exoPlayer: ExoPlayer,
    audioPlayProgress: MutableLongState
) {
    val path = outputFilePath.value
    if (isReadySave && path != null) {
        val mediaItem = MediaItem.fromUri(Uri.parse(path))
        // This appends to the player's list instead of replacing it.
        exoPlayer.addMediaItem(mediaItem)
        exoPlayer.prepare()
        audioPlayProgress.longValue = 0
    }
}
