/*
 * Progress callback for a running merge. It stores each reported progress value and remaining time
 * in state, and opens the loading dialog if it is not already shown.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class CombineScreenCombineScreenClosure1x4(private val loadingProgress: MutableFloatState, private val remainingTime: MutableLongState, private val showLoadingDialog: MutableState<Boolean>) : Function2<Float, Long, Unit>
{
	override fun invoke(progress: Float, time: Long)
	{
		loadingProgress.floatValue = progress
		remainingTime.longValue = time
		// The guard writes true only while the dialog is hidden, so later reports just update
		// progress and time.
		if (!showLoadingDialog.value)
		{
			showLoadingDialog.value = true
		}
	}
}
