/*
 * Back-press callback that only sets isShowBackDialog to true, leaving the dialog itself to
 * whatever observes that state.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableState

internal class CombineScreenCombineScreenClosure3x1x1(private val isShowBackDialog: MutableState<Boolean>) : Function0<Unit>
{
	override fun invoke()
	{
		isShowBackDialog.value = true
	}
}
