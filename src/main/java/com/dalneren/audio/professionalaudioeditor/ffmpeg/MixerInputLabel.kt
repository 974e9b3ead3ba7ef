/*
 * Formats an index as a stream label, so 0 gives [a0].
 */
package com.dalneren.audio.professionalaudioeditor.ffmpeg

private object MixerInputLabel : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence {
        return "[a${index}]"
    }
}
