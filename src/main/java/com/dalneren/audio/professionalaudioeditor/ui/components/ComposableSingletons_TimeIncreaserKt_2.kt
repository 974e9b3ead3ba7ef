package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R

// Button content: a small "add" icon.
internal val ComposableSingletons_TimeIncreaserKt_2: @Composable RowScope.() -> Unit = {
	Icon(
		painterResource(id = R.drawable.round_add_24),
		null,
		modifier = Modifier.size(18.dp),
	)
}
