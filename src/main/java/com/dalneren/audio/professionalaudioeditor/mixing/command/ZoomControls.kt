package com.dalneren.audio.professionalaudioeditor.mixing.command

// Utilitário para fatores de zoom
object ZoomControls {
    // Passos de 0.05 de 0.05 até 4.0
    private val ZOOM_LEVELS = buildList {
        addAll((1..20).map { it * 0.05f })
        addAll((21..80).map { it * 0.05f })
    }

    fun getNextZoomLevel(currentZoom: Float): Float {
        val index = ZOOM_LEVELS.indexOfFirst { it > currentZoom }
        return if (index >= 0) ZOOM_LEVELS[index] else 4.0f
    }

    fun getPreviousZoomLevel(currentZoom: Float): Float {
        val index = ZOOM_LEVELS.indexOfLast { it < currentZoom }
        return if (index >= 0) ZOOM_LEVELS[index] else 0.05f
    }

    fun isZoomMax(currentZoom: Float): Boolean = currentZoom >= 4.0f
    fun isZoomMin(currentZoom: Float): Boolean = currentZoom <= 0.05f

    const val ZOOM_DEFAULT = 1.0f
    const val ZOOM_MIN = 0.05f
    const val ZOOM_MAX = 4.0f
}
