/*
 * Playback states for the UI; ExoPlayListener maps both idle and ended to STOPPED.
 */
package com.dalneren.audio.professionalaudioeditor.util

enum class PlayerState {
    PLAYING,
    PAUSED,
    STOPPED,
    BUFFERING
}
