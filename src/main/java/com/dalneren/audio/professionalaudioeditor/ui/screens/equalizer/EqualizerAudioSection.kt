/*
 * Renders the equalizer screen's audio area: a waveform strip that seeks the shared ExoPlayer, a
 * play/pause toggle, and a button that passes the current track and chosen effect settings to the
 * view model. The waveform view is created once and stored in waveformView, so the caller holds
 * the same instance. Its amplitude data is refreshed whenever the decoder state changes. A seek
 * sets both the player position and audioPlayProgress, so the shown progress follows the drag
 * without waiting for playback. This code only reads isAudioPlaying and never writes it.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.equalizer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.audiorecorder.widget.WaveformViewNew
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.equalizer.AudioEffects
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.Utils.dispatchPlayPause

@Composable
fun EqualizerAudioSection(
    decoderAmplitudeState: State<AmplitudeDecoderProcessState>,
    exoPlayer: ExoPlayer,
    audioPlayProgress: MutableLongState,
    waveformView: MutableState<WaveformViewNew?>,
    isAudioPlaying: MutableState<Boolean>,
    audio: State<Music?>,
    viewModel: AppViewModel,
    audioEffectsState: State<AudioEffects>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            thickness = 3.dp,
            color = MaterialTheme.colorScheme.tertiary.copy(alpha = .10f)
        )
        // The factory runs once per view instance, so the seek listener keeps the exoPlayer and
        // audioPlayProgress captured at creation. The update block re-runs on recomposition, and
        // it reads decoderAmplitudeState.value, so new decoded data is pushed into the view.
        AndroidView(
            factory = { context ->
                val wvn = WaveformViewNew(context)
                wvn.setFontSize(8.sp)
                wvn.showBottomTime(false)
                wvn.setOnSeekListener(object : WaveformViewNew.OnSeekListener {
                    // Only the millisecond position is used; px is ignored.
                    override fun onSeeking(px: Int, mills: Long) {
                        exoPlayer.seekTo(mills)
                        // Writing the progress here keeps the UI in step with the new position,
                        // for example a drag to 12000 ms shows 12000 at once.
                        audioPlayProgress.longValue = mills
                    }
                })
                waveformView.value = wvn
                wvn
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            update = { view ->
                view.setWaveform(
                    decoderAmplitudeState.value.data,
                    decoderAmplitudeState.value.duration,
                    0
                )
            }
        )
        // dispatchPlayPause receives only the player, so the toggle direction depends on the
        // player's own state and not on isAudioPlaying.
        OutlinedIconButton(
            onClick = { exoPlayer.dispatchPlayPause() },
            modifier = Modifier
                .padding(top = 12.dp)
                .align(Alignment.CenterHorizontally)
        ) {
            // Icon and description come from the same flag: true shows the pause drawable labelled
            // "Pause", false shows the play drawable labelled "Play".
            Icon(
                painter = painterResource(id = if (isAudioPlaying.value) R.drawable.ic_song_pause_dark else R.drawable.ic_song_play),
                contentDescription = if (isAudioPlaying.value) "Pause" else "Play",
                modifier = Modifier
                    .size(16.dp)
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // When no track is loaded (audio.value is null), a tap does nothing. Otherwise the
            // current AudioEffects snapshot is read at tap time.
            Button(
                onClick = {
                    audio.value?.let {
                        viewModel.effect(
                            it,
                            audioEffectsState.value
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                content = ComposableSingletonsEqualizerScreenKt.lambda_1
            )
        }
    }
}
