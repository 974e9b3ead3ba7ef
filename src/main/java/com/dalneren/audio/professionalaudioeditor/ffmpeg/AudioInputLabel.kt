/*
 * Labels a track as a stream such as [a2], using its first index in audios.
 */
package com.dalneren.audio.professionalaudioeditor.ffmpeg

import com.dalneren.audio.professionalaudioeditor.data.Music

private class AudioInputLabel(private val audios:List<Music>) : (Music) -> CharSequence {
    override fun invoke(it: Music): CharSequence {
        return "[a${audios.indexOf(it)}]"
    }
}
