/*
 * Builds the composable content for the track picker panel from device audio, downloaded audio,
 * the already selected songs and the playing id. Picking a track adds it through both view models,
 * but once the mixer holds two or more tracks a non-premium user gets a toast and is sent to the
 * offers screen instead. Deleting only stores the chosen metadata and raises the delete dialog
 * flag. Dismissing stops the preview, and leaving for online tracks stops playback before
 * navigating.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.mixer

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadManagerState
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioTrackSelection
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.AudioFileManager
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel

/**
 * The song lists, playing id and timeline height are read inside the returned lambda, so the panel
 * recomposes when they change. The track count and premium flag are read at tap time.
 */
internal fun AudioMixerScreenAudioMixerScreenClosure7x1x15(
    mixerViewModel: MixerViewModel,
    boxScope: BoxScope,
    downloadedConvertedAudios: List<Music>,
    downloadManagerState: State<DownloadManagerState>,
    songMediaList: State<List<Music>>,
    selectedSongList: State<List<Music>>,
    currentPlayingId: State<Long?>,
    timelineHeight: State<Dp>,
    context: Context,
    onNavigateOffers: () -> Unit,
    appViewModel: AppViewModel,
    tracks: State<List<AudioTrack>>,
    isPremium: State<Boolean>,
    audioToDelete: MutableState<AudioFileManager.AudioMetadata?>,
    showDeleteDialog: MutableState<Boolean>,
    onNavigateOnlineSons: () -> Unit,
): @Composable (() -> Unit) -> Unit = { onDismiss: () -> Unit ->
        AudioTrackSelection(
            visible = true,
            deviceAudioTracks = songMediaList.value,
            downloadedTracks = downloadedConvertedAudios,
            selectedTracks = selectedSongList.value,
            timelineHeight = timelineHeight.value,
            playingTrackId = currentPlayingId.value,
            onTrackSelect = { selectedMusic: Music ->
                // Vérifier si c'est premier ajout ou ajout supplémentaire
                when {
                    // Moins de deux pistes : ✅ Toujours autorisé
                    tracks.value.size < 2 -> {
                        // With 0 or 1 track already in the mixer, the pick is accepted whatever
                        // the premium flag says. The mixer view model is told first, then the
                        // app-wide selection.
                        mixerViewModel.onAudioSelected(context, selectedMusic)
                        appViewModel.changeAudioSelection(selectedMusic)
                    }
                    // Ajout supplémentaire : ❌ Premium requis
                    !isPremium.value -> {
                        // This branch is reached only with 2 or more tracks and no premium.
                        // Nothing is added: the message is shown and the offers screen is opened.
                        Toast.makeText(context, R.string.premium_required_for_more_tracks, Toast.LENGTH_LONG).show()
                        onNavigateOffers()
                    }
                    // Premium actif : ✅ Autorisé
                    else -> {
                        mixerViewModel.onAudioSelected(context, selectedMusic)
                        appViewModel.changeAudioSelection(selectedMusic)
                    }
                }
            },
            onTrackDelete = remember(downloadManagerState) {
                { trackId: Long ->
                    audioToDelete.value = downloadManagerState.value.downloadedAudios.find { metaData -> metaData.id == trackId.toInt() }
                    // The matching entry is written before the flag is raised, so the dialog sees
                    // it. If no downloaded audio has this id, audioToDelete becomes null but the
                    // flag is still set.
                    showDeleteDialog.value = true
                }
            },
            onTrackPreview = mixerViewModel::togglePreviewAudio,
            onDismiss = {
                mixerViewModel.stopPlaybackPreview()
                onDismiss()
            },
            onNavigateOnlineTracks = {
                mixerViewModel.stopPlayback()
                onNavigateOnlineSons()
            },
            modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
        )
    }
