/*
 * Starts a cut from the chosen save properties. It makes a new output file name for the cut option
 * and passes the view model a copy of the properties that carries that name.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioSaveCutterProperties
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

internal class CutterScreenCutterScreenClosure3x2x1(private val viewModel: AppViewModel) :
    (AudioSaveCutterProperties) -> Unit {
    override fun invoke(properties: AudioSaveCutterProperties) {
        val fileName = FileUtil.generateFileName(AppOptions.Cut)
        // The same option both names the file and selects the operation, so the two stay in step.
        viewModel.cut(properties.copy(fileOutputName = fileName), AppOptions.Cut)
    }
}
