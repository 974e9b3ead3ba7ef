package com.dalneren.audio.professionalaudioeditor.ui.components

/**
 * Enum che definisce la posizione del dialog
 */
enum class DialogPosition {
    BOTTOM,
    TOP,
    CENTER
}
