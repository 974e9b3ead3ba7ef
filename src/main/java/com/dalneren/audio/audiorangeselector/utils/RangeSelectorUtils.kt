package com.dalneren.audio.audiorangeselector.utils

import com.dalneren.audio.audiorangeselector.getToStringTime

/** Linear interpolation between [start] and [stop] by [fraction]. */
fun lerp(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction

/** Milliseconds as a clock string: `mm:ss`, or `h:mm:ss` from one hour up. */
val Long.toHHMMSS_SHORT: String
    get() = getToStringTime()
