package com.dalneren.audio.audiorangeselector

/**
 * Which thumb of a range selector moved.
 */
enum class ThumbDirection { STARTTHUMB, ENDTHUMB }
