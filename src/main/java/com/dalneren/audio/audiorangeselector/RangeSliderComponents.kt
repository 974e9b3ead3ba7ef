/*
 * Names the drawable parts of the range slider: the end and start thumbs, the track, and a line
 * track.
 */
package com.dalneren.audio.audiorangeselector

/**
 * Identifies different visual components of the range slider.
 */
internal enum class RangeSliderComponents {
    /** The draggable thumb that defines the end of the selected range. */
    ENDTHUMB,

    /** The draggable thumb that defines the start of the selected range. */
    STARTTHUMB,

    /** The track of the slider. */
    TRACK,

    LINE_TRACK
}
