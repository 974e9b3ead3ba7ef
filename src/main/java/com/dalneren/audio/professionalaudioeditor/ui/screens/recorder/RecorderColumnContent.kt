/*
 * Lays out the recorder screen's lower column. It uses isReadySave to choose between a waveform
 * view and the recording controls, and shows a duration section once a save is ready or the count
 * reaches two seconds. It keeps no state of its own. Every mutable state, the player, the scope
 * and the view model are passed straight to the three child composables, which read and write
 * them.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.recorder

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun RecorderColumnContent(
	isReadySave: Boolean,
	milliseconds: MutableLongState,
	exoPlayer: ExoPlayer,
	audioPlayProgress: MutableLongState,
	fileOutputDuration: MutableLongState,
	waveformView: MutableState<WaveformViewNew?>,
	isRecordingPlaying: MutableState<Boolean>,
	isRecording: MutableState<Boolean>,
	isPaused: MutableState<Boolean>,
	context: Context,
	launcherRequestRecorderPermission: ManagedActivityResultLauncher<String, Boolean>,
	isStoped: MutableState<Boolean>,
	scope: CoroutineScope,
	viewModel: AppViewModel,
	outputFilePath: MutableState<String?>
) {
	Column(
		modifier = Modifier.fillMaxWidth()
	) {
		// This animated size is passed to the playback controls as the play/pause button size. It
		// moves toward 60 dp when isReadySave turns true and back to 0 dp when it turns false, so
		// the controls grow as they appear.
		val heightWaveform = animateDpAsState(
			targetValue = if (isReadySave) 60.dp else 0.dp,
			label = ""
		)

		// Shown only while isReadySave is true. It grows from the bottom centre over 1000 ms on
		// entry and shrinks over 300 ms on exit.
		AnimatedVisibility(
			visible = isReadySave,
			enter = scaleIn(animationSpec = tween(durationMillis = 1000), transformOrigin = TransformOrigin(0.5f, 1f)),
			exit = scaleOut(animationSpec = tween(300))
		) {
			AudioRecorderPlaybackControls(
				exoPlayer = exoPlayer,
				audioPlayProgress = audioPlayProgress,
				fileOutputDuration = fileOutputDuration,
				waveformView = waveformView,
				playPauseButtonSize = heightWaveform,
				isRecordingPlaying = isRecordingPlaying
			)
		}

		// Uses the negated condition, so the controls and the waveform never aim to be visible
		// together. During a switch, one scales out while the other scales in.
		AnimatedVisibility(
			visible = !isReadySave,
			enter = scaleIn(animationSpec = tween(durationMillis = 1000)),
			exit = scaleOut(animationSpec = tween(300))
		) {
			RecordingControlsContent(
				isRecording = isRecording,
				isPaused = isPaused,
				isReadySave = isReadySave,
				context = context,
				launcherRequestRecorderPermission = launcherRequestRecorderPermission,
				isStopped = isStoped
			)
		}

		// Reading milliseconds.longValue here makes this block recompose as the count changes. At
		// 1999 the section stays hidden and at 2000 it appears. Once isReadySave is true it shows
		// whatever the count.
		AnimatedVisibility(
			visible = isReadySave || milliseconds.longValue >= 2000,
			enter = scaleIn(animationSpec = tween(durationMillis = 1000)),
			exit = scaleOut(animationSpec = tween(300))
		) {
			SaveButtonContent(
				scope = scope,
				isReadySave = isReadySave,
				viewModel = viewModel,
				outputFilePath = outputFilePath,
				context = context
			)
		}

		// Fixed 16 dp gap below whichever sections are visible.
		Spacer(Modifier.size(16.dp))
	}
}
