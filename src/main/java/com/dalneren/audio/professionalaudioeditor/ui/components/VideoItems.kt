/*
 * Renders one video either as a full-width list row or as a fixed 140 dp grid tile, and each one
 * reports taps through the caller's onClick. Both composables build a Coil ImageLoader that
 * carries a VideoFrameDecoder, so the thumbnail is a frame decoded from the video's uri. Each
 * pairs that loader with a request sized in pixels for the drawn box and cached in memory under
 * the uri string. Duration and size text come from Utils extensions, and "..." stands in wherever
 * the name or file is null.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import coil.request.ImageRequest

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.util.Utils

import java.util.Locale

/**
 * Shows a 50 dp thumbnail next to the name, with a second line that joins duration, file size and
 * upper-cased extension using vertical bars.
 */
@Composable
fun VideoItemList(onClick: () -> Unit, video: Video) {
    // Density is read here because roundToPx needs a Density receiver inside the remember block
    // below.
    val density = LocalDensity.current
    val context = LocalContext.current
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.background
    ) {
        // Remembered without keys, so a single loader is built for this composition slot and
        // reused on every recomposition.
        val imageLoader = remember {
            ImageLoader.Builder(context)
                .components {
                    add(VideoFrameDecoder.Factory())
                }
                .build()
        }
        // ImageRequest.size takes pixels, so 50 dp is converted with the current density; at
        // density 3.0 this gives 150 px, matching the drawn box.
        val imageRequest = remember {
            with(density) {
                ImageRequest.Builder(context)
                    .data(video.uri)
                    .size(50.dp.roundToPx())
                    .memoryCacheKey(video.uri.toString())
                    .build()
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier
                    .clip(RoundedCornerShape(24))
                    .size(50.dp),
                contentScale = ContentScale.FillBounds
            )

            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = video.name ?: "...",
                    modifier = Modifier.basicMarquee(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis
                )
                // Each part falls back to "..." on its own, so a null file still shows the
                // duration. Locale.ROOT keeps the upper-cased extension the same on every device
                // language.
                Text(
                    text = with(Utils) { video.duration.toStringTime } + " | " +
                            (video.file?.length()?.let { with(Utils) { it.formatFileSize() } } ?: "...") + " | " +
                            (video.file?.extension?.uppercase(Locale.ROOT) ?: "..."),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
    }
}

/**
 * Shows a 140 dp square tile with the thumbnail, a duration overlay, and up to two lines of name
 * below.
 */
@Composable
fun VideoItemGrid(
    onClick: () -> Unit,
    video: Video
) {
    val density = LocalDensity.current
    val context = LocalContext.current
    Surface(
        onClick = onClick,
        modifier = Modifier.size(140.dp)
    ) {
        val imageLoader = remember {
            ImageLoader.Builder(context)
                .components {
                    add(VideoFrameDecoder.Factory())
                }
                .build()
        }
        val imageRequest = remember {
            with(density) {
                ImageRequest.Builder(context)
                    .data(video.uri)
                    .size(140.dp.roundToPx())
                    .memoryCacheKey(video.uri.toString())
                    .build()
            }
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weight makes Compose measure the name text first, then gives this box whatever
            // height remains, so a two-line name leaves less room for the thumbnail.
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                AsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    imageLoader = imageLoader,
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .size(140.dp),
                    contentScale = ContentScale.FillBounds
                )
                // Declared after the image, so it draws on top of it, pinned to the bottom-start
                // corner of the box.
                Row(
                    modifier = Modifier.padding(start = 4.dp).align(Alignment.BottomStart),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_song_play),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.background.copy(0.5f)
                    )
                    Text(
                        text = with(Utils) { video.duration.toStringTime },
                        modifier = Modifier.padding(start = 4.dp),
                        color = MaterialTheme.colorScheme.background,
                        fontSize = 12.sp
                    )
                }
            }
            // With maxLines 2 and a 13 sp line height, the name takes at most about 26 sp of
            // height and ends with an ellipsis.
            Text(
                video.name ?: "...",
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 12.sp,
                lineHeight = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
