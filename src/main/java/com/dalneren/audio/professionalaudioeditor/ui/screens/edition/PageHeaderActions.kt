/*
 * Adds a toggle button to a header row that flips the shared list format between grid and list,
 * but only while the selected page is All. The click handler and the icon read the same
 * MutableState, so a click changes the value and the next recomposition swaps the icon to match.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage

@Composable
fun RowScope.PageHeaderActions(selectedPage: MutableState<AudioSelectionPage>, listFormat: MutableState<ListFormat>) {
    if (
        selectedPage.value == AudioSelectionPage.All
    ) {
        IconButton(
            onClick = remember {
                {
                    // The value is read at click time, so Grid becomes List and List becomes Grid.
                    listFormat.value = when (
                        listFormat.value
                    ) {
                        ListFormat.Grid -> ListFormat.List
                        ListFormat.List -> ListFormat.Grid
                    }
                }
            },
        ) {
            Icon(
                imageVector =  when (
                    listFormat.value
                ) {
                    ListFormat.Grid -> Icons.Default.List
                    ListFormat.List -> Icons.Default.Menu
                }, contentDescription = ""
            )
        }
    }
}
