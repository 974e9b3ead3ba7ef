package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Icon button content: delete icon.
internal val ComposableSingletons_TimeItemKt_3: @Composable () -> Unit = {
	Icon(
		Icons.Rounded.Delete,
		contentDescription = "Delete time",
		modifier = Modifier.size(20.dp),
	)
}
