/*
 * Draws a back button as a TextButton holding an arrow icon, and calls onBack on each click.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun CombineScreenCombineScreenClosure3x2(onBack: () -> Unit)
{
	// The AutoMirrored arrow flips horizontally under right-to-left layout direction.
	TextButton(
		onClick = {
			onBack()
		},
		content = {
			Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
		}
	)
}
