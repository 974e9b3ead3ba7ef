/*
 * Draws a search icon button in a top bar row; tapping it sets the shared open flag, which makes
 * the animated search bar appear.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.dalneren.audio.professionalaudioeditor.R

@Composable
internal fun RowScope.TopBarNavigationIcon(
    isOpenSearchBar: MutableState<Boolean>
) {
    IconButton(
        onClick = remember { SearchBarOpener(isOpenSearchBar) },
        colors = IconButtonDefaults.iconButtonColors(contentColor = MaterialTheme.colorScheme.onSurface),
        content = {
            Icon(Icons.Filled.Search, stringResource(R.string.search))
        })
}
