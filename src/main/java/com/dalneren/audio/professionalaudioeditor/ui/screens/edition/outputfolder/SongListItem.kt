/*
 * Renders one row of a lazy song list, chosen by index, as a song entry. Only when that song's row
 * id matches the player's current media id does it add a seek slider, elapsed and total time, and
 * a round play button, framed by two dividers. All data and callbacks come in through the
 * constructor. Row taps and the button both go to onPlay, and slider drags go to
 * onChangeCurrentPosition.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem

import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.components.SongItem
import com.dalneren.audio.professionalaudioeditor.util.Utils.toStringTime

/**
 * The slider plots currentPosition against 0..music.duration, so both must be in the same unit for
 * the slider to line up.
 */
class SongListItem(
    private val items: List<Music>,
    private val currentMediaItem: MediaItem?,
    private val onPlay: (Int, Music) -> Unit,
    private val onRename: (Music) -> Unit,
    private val onSetRingtone: (Music) -> Unit,
    private val onShare: (Music) -> Unit,
    private val onDelete: (Music) -> Unit,
    private val currentPosition: Long,
    private val onChangeCurrentPosition: (Float) -> Unit,
    private val isPlaying: Boolean
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the caller must take the index from this same list.
        val music = items[index]

        // Each item keeps its own menu-open flag, which starts closed and survives configuration
        // changes through rememberSaveable.
        val showActionMenu = rememberSaveable { mutableStateOf(false) }

        // Animates the height change when the playback controls appear or disappear as the current
        // song changes.
        Box(modifier = Modifier.fillMaxWidth().animateContentSize()) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // mediaId is a String, so rowId is converted before comparing; a null
                // currentMediaItem gives null, which never matches, so no song shows controls.
                if (music.rowId.toString() == currentMediaItem?.mediaId) {
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f),
                    )
                }

                // Tapping the entry calls onPlay with this index and song; the trailing content
                // gets the menu flag and the four action callbacks for this song.
                SongItem(
                    modifier = Modifier.padding(vertical = 6.dp).padding(start = 12.dp),
                    song = music,
                    isSelected = { music.rowId.toString() == currentMediaItem?.mediaId },
                    onClick = { onPlay(index, music) }
                ) { OutputFolderScreenListContentClosure1x1x2x1x1x3(showActionMenu, onRename, music, onSetRingtone, onShare, onDelete) }

                // Playback controls for the song currently loaded in the player
                if (music.rowId.toString() == currentMediaItem?.mediaId) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(end = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(
                            modifier = Modifier.weight(1f).padding(start = 16.dp, end = 14.dp)
                        ) {
                            // Drags pass the raw Float to onChangeCurrentPosition; with a duration
                            // of 180000 a drag to the middle reports 90000f. A zero duration
                            // collapses the range to 0f..0f.
                            Slider(
                                modifier = Modifier.requiredHeight(28.dp),
                                value = currentPosition.toFloat(),
                                onValueChange = onChangeCurrentPosition,
                                valueRange = 0f..music.duration.toFloat(),
                            )

                            // Both values are formatted with toStringTime and shown as "elapsed /
                            // total" under the slider.
                            Text(
                                modifier = Modifier.align(Alignment.End),
                                text = "${currentPosition.toStringTime} / ${music.duration.toStringTime}",
                                fontSize = 12.sp,
                                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                            )
                        }

                        // Makes the same onPlay call as tapping the row; its icon content receives
                        // isPlaying.
                        IconButton(
                            onClick = { onPlay(index, music) },
                            modifier = Modifier.border(
                                2.dp,
                                MaterialTheme.colorScheme.onBackground,
                                CircleShape
                            ).size(38.dp),
                        ) { OutputFolderScreenListContentClosure1x1x2x1x1x4x3(isPlaying)() }
                    }

                    // Closes the highlighted block, matching the divider drawn above the current
                    // song.
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.05f),
                    )
                }
            }
        }
    }
}
