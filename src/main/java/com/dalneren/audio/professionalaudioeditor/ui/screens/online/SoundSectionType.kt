/*
 * Marks a section as keyed either by a category string or by a sort string, each holding only the
 * raw value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

sealed class SoundSectionType {
    data class Category(
        val value: String
    ) : SoundSectionType()

    data class Sort(
        val value: String
    ) : SoundSectionType()
}
