package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.R

// Button content: "set to end" label.
internal val ComposableSingletons_TimeItemKt_2: @Composable RowScope.() -> Unit = {
	Text(
		stringResource(id = R.string.set_to_end),
		fontSize =
			11.sp,
	)
}
