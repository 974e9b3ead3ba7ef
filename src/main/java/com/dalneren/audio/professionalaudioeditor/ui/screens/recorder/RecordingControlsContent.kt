/*
 * Draws the recorder's bottom controls: a large record button centred in a padded full-width row,
 * and a stop button pinned to the row's right end. It is called as AnimatedVisibility content,
 * hence the AnimatedVisibilityScope receiver. The shared MutableState flags are read during
 * composition, so flipping them elsewhere recomposes this content and retargets each Dp and colour
 * animation. Clicks go to RecordPermissionClick and StopButtonClick, which receive the same flags and
 * context.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink

/**
 * isReadySave is a plain Boolean, so the border only changes when the caller recomposes with a
 * different value, while the other three flags are live state.
 */
@Composable
internal fun AnimatedVisibilityScope.RecordingControlsContent(
    isRecording: MutableState<Boolean>,
    isPaused: MutableState<Boolean>,
    isReadySave: Boolean,
    context: Context,
    launcherRequestRecorderPermission: ManagedActivityResultLauncher<String, Boolean>,
    isStopped: MutableState<Boolean>
) {
    // Recording Controls
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        contentAlignment = Alignment.Center
    ) {

        // The offsets animate to 80 dp and 32 dp while recording and back to 0 dp otherwise,
        // and are passed to RecordButtonIcon.
        val topX: Dp by animateDpAsState(
            targetValue = if (isRecording.value)
                80.dp
            else
                0.dp
        )
        val topY: Dp by animateDpAsState(
            targetValue = if (isRecording.value)
                32.dp
            else
                0.dp
        )
        // Stays at 70 dp while recording or paused and shrinks to 0 dp otherwise; for example,
        // when both flags are false the stop button has no size.
        val size: Dp by animateDpAsState(
            targetValue = if (isRecording.value || isPaused.value)
                70.dp
            else
                0.dp
        )
        // Width and colour change together, so once saving is ready the red-pink 2 dp ring
        // fades to a transparent ring 0 dp wide.
        val borderWidth: Dp by animateDpAsState(
            targetValue = if (isReadySave)
                0.dp
            else
                2.dp
        )
        val borderColor by animateColorAsState(
            targetValue = if (isReadySave)
                Color.Transparent
            else
                RedPink
        )
        // Record Button
        OutlinedButton(
            modifier = Modifier
                .size(90.dp),
            onClick = RecordPermissionClick(context, launcherRequestRecorderPermission, isStopped, isRecording, isPaused),
            border = BorderStroke(borderWidth, borderColor),
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            ),
            content = RecordButtonIcon(topX, topY)
        )
        // This fixed 70 dp slot, aligned to the end, keeps the stop button's centre in place
        // while its size animates between 0 and 70 dp.
        Box(
            modifier = Modifier
                .size(70.dp)
                .align(Alignment.CenterEnd),
            contentAlignment = Alignment.Center
        ) {
            // The border uses the theme's onBackground colour at a fixed 2 dp, unlike the
            // record button's animated border.
            OutlinedButton(
                modifier = Modifier
                    .size(size),
                onClick = StopButtonClick(isStopped, context),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.onBackground),
                contentPadding = PaddingValues(0.dp),
                content = ComposableSingletonsAudioRecorderScreenKt.lambda_4
            )
        }
    }
}
