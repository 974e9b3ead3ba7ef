/*
 * Content of the recorder's two round buttons: the record button's red mark, which morphs from a
 * dot into a rounded square while recording, and the stop button's click handler.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink

/**
 * topX (0..80 dp) rounds the mark less and topY (0..32 dp) shrinks it, so a 70 dp dot becomes a
 * 38 dp square with 15% corners while recording.
 */
internal fun RecordButtonIcon(topX: Dp, topY: Dp): @Composable RowScope.() -> Unit = {
    Box(
        modifier = Modifier
            .size(70.dp - topY)
            .background(RedPink, RoundedCornerShape(percent = 50 - (topX.value * 35 / 80).toInt()))
    )
}

/** Stops the session; the service's Stop state then sets the flags. */
internal fun StopButtonClick(isStopped: MutableState<Boolean>, context: Context): () -> Unit = {
    stopRecording(context)
}
