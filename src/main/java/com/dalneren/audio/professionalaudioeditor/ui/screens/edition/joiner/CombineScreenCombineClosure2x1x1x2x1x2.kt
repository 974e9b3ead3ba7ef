/*
 * Click handler that removes its one captured Music item from the view model's selected songs each
 * time it is invoked.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

class CombineScreenCombineClosure2x1x1x2x1x2(
	private val viewModel: AppViewModel,
	private val audio: Music
): () -> Unit {
	override operator fun invoke() {
		viewModel.removeSelectedSong(audio)
	}
}
