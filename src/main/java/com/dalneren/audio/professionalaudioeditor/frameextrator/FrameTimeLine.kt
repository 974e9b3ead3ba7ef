/*
 * Shows a strip of video-frame thumbnails over a row of shimmering placeholder cells. A Box stacks
 * two rows with the same horizontal padding: first a fixed count of fixed-size shimmer boxes, then
 * the supplied bitmaps on top. The frames share the row width equally, so how wide each frame is
 * depends on how many bitmaps are passed in, not on the size parameter.
 */
package com.dalneren.audio.professionalaudioeditor.frameextrator

import android.graphics.Bitmap
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.valentinilk.shimmer.shimmer

@Composable
fun FrameTimeLine(
    modifier: Modifier = Modifier,
    size: DpSize = DpSize(25.dp, 48.dp),
    loadItemCount: Int=14,
    listFrame: List<Bitmap>
) {

    // Only the placeholder boxes use this shape; the frame images keep square corners.
    val shape = RoundedCornerShape(5.dp)
    // Box draws its children in order, so the frame row paints over the placeholder row, both
    // anchored top-left.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Cells here have a fixed width: with the defaults, 14 cells need 14 × 25 + 13 × 1 =
        // 363dp, whatever the available width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(1.dp), verticalAlignment = Alignment.Top
        ) {
            repeat(loadItemCount) {//shimmer placeholders drawn behind the frames
                Box(
                    modifier = Modifier
                        .size(size)
                        .shimmer()
                        .background(
                            color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.1f),
                            shape = shape
                        )
                )
            }
        }
        // The 10dp padding matches the placeholder row so both start at the same x position.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(size.height)
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) splits the width evenly; for example, 340dp across 4 bitmaps gives 85dp
            // each, and FillBounds stretches each bitmap to fill that cell. An empty list leaves
            // only the shimmer visible.
            listFrame.toList().filterNotNull().forEach { it ->
                Image(
                    painter = rememberAsyncImagePainter(it),
                    contentDescription = null,
                    modifier = Modifier
                        .weight(1f)
                        .animateContentSize()
                        .height(size.height),
                    contentScale = ContentScale.FillBounds,
                )
            }
        }
    }
}
