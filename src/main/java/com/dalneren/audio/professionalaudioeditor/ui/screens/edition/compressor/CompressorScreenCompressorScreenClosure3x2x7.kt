/*
 * Starts compression from the user's chosen settings, giving each run a freshly generated output
 * file name before passing it to the view model.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.compressor

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.compressor.AudioSaveCompressProperties
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

class CompressorScreenCompressorScreenClosure3x2x7(
    private val viewModel: AppViewModel,
) : (AudioSaveCompressProperties) -> Unit {
    override fun invoke(properties: AudioSaveCompressProperties) {
        val fileName = FileUtil.generateFileName(AppOptions.Compress)
        // copy keeps every chosen setting and swaps only the output name, so the caller's
        // properties object is left unchanged.
        val compressProperties = properties.copy(fileOutputName = fileName)
        viewModel.compress(compressProperties)
    }
}
