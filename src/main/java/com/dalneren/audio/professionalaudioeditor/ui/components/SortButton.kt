/*
 * Shows an icon button that opens a dropdown listing every SoundSortType entry, marking the
 * current one with heavy text and a check icon, and reports a picked entry through onSortUpdate.
 * The menu's open flag is local remembered state: the button sets it true, and both dismissal and
 * a selection set it false. currentSort is never changed here, so the highlight only moves once
 * the caller passes a new value back in.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.dalneren.audio.professionalaudioeditor.ui.screens.online.SoundSortType
import androidx.compose.ui.res.painterResource
import com.dalneren.audio.professionalaudioeditor.R

@Composable
fun SortButton(
    currentSort: SoundSortType,
    onSortUpdate: (SoundSortType) -> Unit,
    modifier: Modifier = Modifier
) {
    // Kept with remember, so the flag lives only while this composable stays in the composition
    // and starts closed each time it enters.
    var showSortMenu by remember { mutableStateOf(false) }
    // Wrapping the button and menu in one Box lets the dropdown open anchored at the icon's
    // position.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        IconButton(
            onClick = { showSortMenu = true },
            colors = IconButtonDefaults.iconButtonColors(contentColor = MaterialTheme.colorScheme.onSurface)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_sort),
                contentDescription = stringResource(id = R.string.sort_by),
            )
        }
        DropdownMenu(
            expanded = showSortMenu,
            onDismissRequest = { showSortMenu = false },
            modifier = Modifier.background(
                color = MaterialTheme.colorScheme.background,
                shape = MaterialTheme.shapes.medium,
            )
        ) {
            // Rows follow the enum's declaration order; because currentSort is a non-null entry,
            // exactly one row gets the bold label and check mark.
            SoundSortType.entries.forEach { type ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = stringResource(type.labelRes),
                            fontWeight = if (currentSort == type) FontWeight.Black else FontWeight.Normal
                        )
                    },
                    onClick = {
                        onSortUpdate(type)
                        showSortMenu = false
                    },
                    leadingIcon = if (currentSort == type) {
                        { Icon(imageVector = Icons.Default.Check, contentDescription = null) }
                    } else {
                        // Unselected rows pass null, so they show no check mark.
                        null
                    }
                )
            }
        }
    }
}
