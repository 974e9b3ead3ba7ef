/*
 * Save callback that builds an output file name for the video-to-audio option, then asks the view
 * model to convert using the given properties under that name.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.videotoaudio

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.videotoaudio.AudioSaveVideoToAudioProperties
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

class VideoToAudioScreenVideoToAudioScreenClosure3x2x4(private val viewModel: AppViewModel): (AudioSaveVideoToAudioProperties) -> Unit {
    override fun invoke(properties: AudioSaveVideoToAudioProperties) {
        val fileName = FileUtil.generateFileName(AppOptions.VideoToAudio)
        // copy leaves the caller's properties object untouched and replaces only fileOutputName,
        // so any name already set there is overwritten by the generated one.
        viewModel.convertVideoToAudio(properties.copy(fileOutputName = fileName))
    }

}
