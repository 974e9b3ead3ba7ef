package com.dalneren.audio.audiorangeselector

/**
 * Callback taking a [Long] that does nothing.
 */
internal object MediaRangeSelectorAudioRangeSelectorClosure : (Long) -> Unit {
    override fun invoke(position: Long) {}
}
