/*
 * A no-argument callback that holds only the player and calls the dispatchPlayPause extension on
 * it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.util.Utils.dispatchPlayPause

internal class CombineScreenCombineClosure2x3x1x4x1x2(
    private val exoPlayer: ExoPlayer
) : Function0<Unit> {

    override fun invoke() {
        this.exoPlayer.dispatchPlayPause()
    }
}
