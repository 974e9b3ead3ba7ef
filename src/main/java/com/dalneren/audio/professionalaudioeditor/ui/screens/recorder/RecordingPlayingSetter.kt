/*
 * Function object that writes each Boolean it is called with into isRecordingPlaying.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import androidx.compose.runtime.MutableState

internal class RecordingPlayingSetter(
	private val isRecordingPlaying: MutableState<Boolean>
) : (Boolean) -> Unit {
	override fun invoke(value: Boolean) {
		isRecordingPlaying.value = value
	}
}
