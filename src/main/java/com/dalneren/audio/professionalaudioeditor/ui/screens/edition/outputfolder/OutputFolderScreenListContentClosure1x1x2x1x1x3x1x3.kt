/*
 * Builds the action menu for one song. Rename, set-as-ringtone and share entries come from the
 * DropdownMenu helper, followed by a divider and a delete item in RedPink. Each entry first passes
 * the song to its own callback and then sets showActionMenu to false, so the menu closes once the
 * action is dispatched. The showActionMenu state belongs to the caller and is shared with the
 * callbacks that open and close the menu.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.theme.RedPink

@Composable
internal fun OutputFolderScreenListContentClosure1x1x2x1x1x3x1x3(
    onRename: (Music) -> Unit,
    song: Music,
    showActionMenu: MutableState<Boolean>,
    onSetRingtone: (Music) -> Unit,
    onShare: (Music) -> Unit,
    onDelete: (Music) -> Unit
) {
    DropdownMenu(
        painterResource(id = R.drawable.round_edit_24),
        stringResource(id = R.string.rename)
    ) {
        onRename(song)
        // Reset after each action so the menu does not stay open.
        showActionMenu.value = false
    }
    DropdownMenu(
        painterResource(id = R.drawable.round_notifications_active_24),
        stringResource(id = R.string.set_as_ringtone)
    ) {
        //Set the selected song as ringtone
        onSetRingtone(song)
        showActionMenu.value = false
    }

    DropdownMenu(
        painterResource(id = R.drawable.round_share_24),
        stringResource(id = R.string.share)
    ) {
        onShare(song)
        showActionMenu.value = false
    }

    // The divider separates the delete entry from the other three actions.
    HorizontalDivider()
    // Built directly with DropdownMenuItem rather than the helper, so it can use a vector icon,
    // RedPink colours and 20dp horizontal padding.
    DropdownMenuItem(
        text = {
            Text(
                text = stringResource(id = R.string.delete)
            )
        },
        onClick = {
            onDelete(song)
            showActionMenu.value = false
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Rounded.Delete,
                contentDescription = null,
            )
        },
        colors = MenuDefaults.itemColors(
            textColor = RedPink,
            leadingIconColor = RedPink
        ),
        contentPadding = PaddingValues(horizontal = 20.dp)
    )
}
