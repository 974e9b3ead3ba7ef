/*
 * Starts a conversion of the captured music into the chosen format. It builds the save properties
 * from the music and the format and gives them a generated output file name before passing them to
 * the view model.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.conversor

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.conversor.AudioSaveConverterProperties
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

internal class ConversorScreenConversorScreenClosure3x2x3(
    private val music: Music,
    private val viewModel: AppViewModel,
) : (AudioFormat) -> Unit {
    override fun invoke(format: AudioFormat) {
        val audioProperties = AudioSaveConverterProperties(music, format)
        // The name is generated for the Converter option, so it comes from FileUtil's rules for
        // that option.
        val fileName = FileUtil.generateFileName(AppOptions.Converter)
        // copy replaces only fileOutputName and keeps the other properties built from the music
        // and the format.
        viewModel.convert(audioProperties.copy(fileOutputName = fileName))
    }
}
