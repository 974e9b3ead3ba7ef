/*
 * Adapts the top-level onPlay function to a two-argument callback that takes a list index and a
 * song. A list can then start playback without holding the player or the shared position and
 * media-item states itself.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.data.Music

internal class PlaySongAtIndex(
                private val exoPlayer: ExoPlayer,
                private val currentPosition: MutableLongState,
                private val currentMediaItem: MutableState<MediaItem?>
            ) : (Int, Music) -> Unit {
                override fun invoke(index: Int, song: Music) {
                    // The arguments are reordered here, because onPlay takes the song before the
                    // index.
                    onPlay(
                        exoPlayer,
                        currentPosition,
                        currentMediaItem,
                        song,
                        index
                    )
                }
            }
