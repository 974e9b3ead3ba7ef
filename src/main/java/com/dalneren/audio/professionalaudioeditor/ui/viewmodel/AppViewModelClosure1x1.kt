/*
 * Suspend function that packs a search string, an optional page and a media type into one Triple,
 * values unchanged, so all three travel together as a single value.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.MediaType

internal class AppViewModelClosure1x1 :
    suspend (String, AudioSelectionPage?, MediaType) -> Triple<String, AudioSelectionPage?, MediaType> {
    override suspend fun invoke(
        value: String,
        value2: AudioSelectionPage?,
        value3: MediaType
    ): Triple<String, AudioSelectionPage?, MediaType> {
        return Triple(value, value2, value3)
    }
}
