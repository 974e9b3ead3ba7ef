package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R

internal val lambda1: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Add,
        contentDescription = null
    )
    Text(
        text = stringResource(R.string.add_more),
        modifier = Modifier.padding(start = 4.dp)
    )
}

internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(
        id = android.R.string.cancel,
    ))
}

internal val lambda3: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(
        id = R.string.confirm
    ))
}

internal val lambda4: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_play_previous),
        contentDescription = null
    )
}

internal val lambda5: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_play_next),
        contentDescription = null
    )
}

internal val lambda6: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_effect_magic),
        contentDescription = null
    )
}

internal val lambda7: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(
        id = R.string.merge_audios
    ))
}
