/*
 * Starts a ringtone cut. It builds a fresh output file name for the ringtone mode and puts it into
 * a copy of the given save properties.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.ringtonemaker

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.cutter.AudioSaveCutterProperties
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

internal class CutRingtoneScreenCutRingtoneScreenClosure5x2x1(
    private val audioViewModel: AppViewModel,
) : (AudioSaveCutterProperties) -> Unit {

    override fun invoke(properties: AudioSaveCutterProperties) {
        val fileName = FileUtil.generateFileName(AppOptions.RingtoneMaker)
        // The caller's properties object is left unchanged, because copy returns a new instance
        // that differs only in the output name.
        audioViewModel.cut(
            properties.copy(fileOutputName = fileName),
            AppOptions.RingtoneMaker
        )
    }
}
