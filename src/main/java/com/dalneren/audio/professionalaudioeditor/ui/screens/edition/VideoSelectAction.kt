/*
 * Click callback for a video row. It stores the video as the selected one, starts frame extraction
 * for it, then navigates to the editor.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

internal class VideoSelectAction(
    private val viewModel: AppViewModel,
    private val video: Video,
    private val onNavigateEdit: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        viewModel.selectedSingleVideo.value = video
        viewModel.extractFrame(video)
        // Navigation comes last, once the view model already holds this video.
        onNavigateEdit()
    }
}
