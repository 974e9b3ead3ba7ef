/*
 * Draws a per-song overflow control: an icon button and a dropdown menu inside one centered Box.
 * The menu's visibility is read from the caller-owned showActionMenu state. The button's click
 * handler and the menu's dismiss handler are each built from that same state object. The menu
 * content receives the song, the state and the four action callbacks, so opening, closing and
 * acting on the song all go through one MutableState.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music

@Composable
internal fun OutputFolderScreenListContentClosure1x1x2x1x1x3(
    showActionMenu: MutableState<Boolean>,
    onRename: (Music) -> Unit,
    song: Music,
    onSetRingtone: (Music) -> Unit,
    onShare: (Music) -> Unit,
    onDelete: (Music) -> Unit
) {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        // Keying remember on showActionMenu keeps one handler instance across recompositions until
        // a different state object is passed in.
        IconButton(
            onClick =
                remember(showActionMenu) {
                    OutputFolderScreenListContentClosure1x1x2x1x1x3x1x1x1(showActionMenu)
                },
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_song_action_menu),
                tint = MaterialTheme.colorScheme.onSurface,
                contentDescription = stringResource(R.string.more_options),
            )
        }
        // The menu is shown exactly while showActionMenu.value is true, and sharing the Box with
        // the button anchors it there.
        DropdownMenu(
            expanded = showActionMenu.value,
            onDismissRequest =
                remember(showActionMenu) {
                    OutputFolderScreenListContentClosure1x1x2x1x1x3x1x2x1(showActionMenu)
                },
            modifier =
                Modifier
                    .defaultMinSize(minWidth = 250.dp),
            offset =
                DpOffset(
                    x = (-16).dp,
                    y = 0.dp,
                ),
        ) {
            OutputFolderScreenListContentClosure1x1x2x1x1x3x1x3(
                onRename,
                song,
                showActionMenu,
                onSetRingtone,
                onShare,
                onDelete,
            )
        }
    }
}
