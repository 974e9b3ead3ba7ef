/*
 * Draws a song entry's thumbnail inside a Coil SubcomposeAsyncImage. A selected song shows a
 * colored box whose note icon turns with the rotate state and becomes a check mark once the
 * rotation reaches 43 degrees. An unselected song shows its loaded image. While that image is
 * loading or after an error, it shows a colored box with a scaled, rotated note instead.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.dalneren.audio.professionalaudioeditor.R

/**
 * color and rotate are passed as State objects and read with .value here, so their changes
 * recompose this thumbnail; scale and rotationDegrees are plain values from the caller.
 */
@Composable
internal fun AudioItemsSongThumbClosure1x1(
    isSelected: Boolean,
    shape: RoundedCornerShape,
    color: State<Color>,
    foregroundColor: Color,
    rotate: State<Float>,
    scale: Float,
    rotationDegrees: Float,
    scope: SubcomposeAsyncImageScope
) {

    val state = scope.painter.state

    // Selection takes priority over load state: a selected song never shows its artwork, even
    // after a successful load.
    if (isSelected) {
        // Unlike the placeholder below, this box is not drawn with shape and fills only the width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = color.value),
            contentAlignment = Alignment.Center
        ) {
            // Once the note has rotated far enough, it is replaced by a check mark
            if (rotate.value >= 43f) {
                Icon(
                    imageVector = Icons.Rounded.Done,
                    contentDescription = "Check",
                    tint = MaterialTheme.colorScheme.background
                )
            } else {
                // Below 43, the note turns by the current angle; for example, rotate.value 20
                // tilts it by 20 degrees.
                Icon(
                    painter = painterResource(id = R.drawable.ic_song_note),
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp)
                        .rotate(rotate.value),
                    tint = foregroundColor
                )
            }
        }
    } else {
        // Loading and Error share one placeholder here too, with the note icon in place of
        // artwork.
        if (state is AsyncImagePainter.State.Loading || state is AsyncImagePainter.State.Error) {
            Box(
                modifier = Modifier
                    .background(color = color.value, shape = shape)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The fixed scale and rotationDegrees are used here rather than the rotate state,
                // so this note does not follow the selection animation.
                Icon(
                    painter = painterResource(id = R.drawable.ic_song_note),
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp)
                        .scale(scale)
                        .rotate(rotationDegrees)
                        .animateContentSize(),
                    tint = foregroundColor
                )
            }
        } else {
            // Every other painter state draws whatever Coil resolved.
            scope.SubcomposeAsyncImageContent()
        }
    }
}
