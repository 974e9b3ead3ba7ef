/*
 * Draws a folder entry's thumbnail inside a Coil SubcomposeAsyncImage. While the image is loading
 * or has failed, it shows a translucent tinted box with a folder icon; otherwise it shows the
 * loaded image. A null folder gets the arrow-up drawable, and the tint falls back to the theme's
 * primary color.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.util.ColorUtil

@Composable
internal fun AudioItemsFolderThumbClosure1x1(
    folder: SongFolder?,
    shape: Shape,
    scope: SubcomposeAsyncImageScope
) {
    // The painter state is read on each composition, so the branch below switches as Coil moves
    // from Loading to a final state.
    val state = scope.painter.state
    // Tint derived from the folder name, falling back to the theme's primary color
    val folderThumbColors =
        folder?.path?.name?.let { ColorUtil.vibrantColor(it) } ?: MaterialTheme.colorScheme.primary
    // Loading and Error share one placeholder, so a broken image looks like one still loading;
    // every other state falls through to the image content.
    if (state is AsyncImagePainter.State.Loading || state is AsyncImagePainter.State.Error) {
        Box(
            modifier = Modifier
                .background(
                    color = folderThumbColors.copy(alpha = 0.4f),
                    shape = shape
                )
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The icon uses the background's color at full opacity, so it stands out against the
            // 0.4-alpha fill.
            Icon(
                painter = painterResource(
                    id = if (folder == null) R.drawable.ic_folder_arrow_up else R.drawable.ic_option_folder
                ),
                tint = folderThumbColors,
                contentDescription = null,
                modifier = Modifier.size(26.dp)
            )
        }
    } else {
        scope.SubcomposeAsyncImageContent()
    }
}
