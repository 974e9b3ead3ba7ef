/*
 * Chooses the native template layout and placeholder height for AdTemplateNative.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

enum class AdTemplateType {
    MEDIUM,
    SMALL,
}
