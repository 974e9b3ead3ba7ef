package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

internal class CombineScreenCombineScreenClosure3x2(private val onBack: () -> Unit) : @Composable RowScope.() -> Unit
{
	@Composable
	override fun invoke(screensTopBar: RowScope)
	{
		TextButton(
			onClick = {
				onBack()
			},
			content = {
				Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
			}
		)
	}
}
