/*
 * Formats an index as a filter label, so 3 gives [loudnorm3].
 */
package com.dalneren.audio.professionalaudioeditor.ffmpeg

private object LoudnormLabel : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence {
        return "[loudnorm$index]"
    }
}
