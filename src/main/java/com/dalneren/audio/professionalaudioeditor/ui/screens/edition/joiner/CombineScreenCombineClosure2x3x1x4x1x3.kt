/*
 * Builds a composable lambda for the play/pause toggle icon. It shows the pause drawable while
 * isPlaying is true and the play drawable otherwise.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource

import com.dalneren.audio.professionalaudioeditor.R

internal fun CombineScreenCombineClosure2x3x1x4x1x3(isPlaying: MutableState<Boolean>): @Composable () -> Unit = {
		Icon(painter = when {
			// Reading isPlaying.value inside the composable subscribes it, so the icon redraws
			// whenever playback state flips.
			isPlaying.value -> painterResource(id = R.drawable.ic_song_pause_dark)
			else -> painterResource(id = R.drawable.ic_song_play)
		}, contentDescription = null)
	}
