/*
 * Closes the speed bottom sheet and, once the hide job has ended, sets the player back to the
 * speed of the committed position in speedPosition. Any speed applied while only a preview value
 * changed is replaced.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.cutter

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

// Hides the speed sheet and restores the playback speed of the saved position
@OptIn(ExperimentalMaterial3Api::class)
internal class CutterScreenCutterClosure7x1x1x1(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val exoPlayer: ExoPlayer,
    private val showAudioSpeedDialog: MutableState<Boolean>,
    private val speedPosition: MutableFloatState
) : () -> Unit {

    override fun invoke() {
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            // invokeOnCompletion also runs when the hide is cancelled, so the dialog flag is
            // cleared only if the sheet really ended up hidden.
            if (!sheetState.isVisible) {
                showAudioSpeedDialog.value = false
            }
            // Rounding turns the float slider value into an AUDIO_SPEED index; for example, 2.6f
            // becomes 3.
            val currentSpeedPosition = speedPosition.floatValue.roundToInt()
            val speed = AUDIO_SPEED[currentSpeedPosition].toFloat()
            exoPlayer.setPlaybackSpeed(speed)
        }
    }
}
