package com.dalneren.audio.professionalaudioeditor.ui.screens.online

// Data class for player state
data class AudioPlayerState(
    val isPlaying: Boolean = false,
    val currentSoundId: Int? = null,
    val currentPosition: Long = 0L,
    val duration: Long = 0L
)
