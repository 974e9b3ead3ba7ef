package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

object TrackConstants {
    // Durata minima della traccia in millisecondi
    const val MIN_DURATION_MS = 10000f // 10 secondi
}
