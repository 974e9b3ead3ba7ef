/*
 * Error callback for merging: passes the context, the loading-dialog flag and its progress to
 * onFinishProcessWithMessage, together with the merge-error string resource.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import android.content.Context

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.dalneren.audio.professionalaudioeditor.R

internal class CombineScreenCombineScreenClosure1x2(private val context: Context, private val showLoadingDialog: MutableState<Boolean>, private val loadingProgress: MutableFloatState) : Function0<Unit>
{
	override fun invoke()
	{
		onFinishProcessWithMessage(context, showLoadingDialog, loadingProgress, R.string.an_error_occurred_while_merging)
	}
}
