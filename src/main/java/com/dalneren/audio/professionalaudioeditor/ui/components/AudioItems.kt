/*
 * Builds the list rows and thumbnails for songs and folders. SongItem and FolderItem each draw a
 * clickable row and use SongThumb or FolderThumb for the artwork. Both thumbnails load their image
 * through Coil's SubcomposeAsyncImage and pass the image scope on to the
 * AudioItemsSongThumbClosure1x1 or AudioItemsFolderThumbClosure1x1 helpers. AudioItemSelection
 * reuses SongThumb in a small tile with a remove badge. In SongItem, selection arrives as a lambda
 * and is read once; that value drives both the row tint and SongThumb's animated shape, color and
 * rotation.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.ui.theme.MegaPurpleDark
import com.dalneren.audio.professionalaudioeditor.ui.theme.WhenGreen
import com.dalneren.audio.professionalaudioeditor.util.ColorUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils
import kotlin.ranges.coerceIn

/**
 * Playback position and state arrive as lambdas. currentPosition is called inside drawBehind, so
 * if it reads Compose state, a new position only redraws the row and does not recompose it.
 */
@Composable
fun SongItem(
    modifier: Modifier = Modifier,
    song: Music,
    currentPosition: (() -> Long)? = null,
    isPlaying: (() -> Boolean)? = null,
    isCurrentSongPlaying: (() -> Boolean)? = null,
    isSelected: () -> Boolean = AudioItemsSongItemClosure,
    onPlay: (() -> Unit)? = null,
    onClick: () -> Unit,
    actions: @Composable (RowScope.() -> Unit)? = null,
) {
    // This runs once for each distinct isSelected lambda instance. The result is cached until the
    // caller passes a new lambda, and the row tint and thumbnail both use this cached value.
    val isCurrentSelected = remember(isSelected) { isSelected() }
    Surface(
        onClick = onClick,
        color = Color.Unspecified,
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // The progress fill appears only when both lambdas are supplied and this song is
                // the current one. Its width is position over duration, clamped to 0..1. For
                // example, 30000 over 120000 gives 0.25, so a quarter of the row is filled, and a
                // position past the end still fills the whole row.
                if (isCurrentSongPlaying != null && currentPosition != null && isCurrentSongPlaying()) {
                    val percent = (currentPosition().toFloat() / song.duration.toFloat()).coerceIn(0f, 1f)
                    drawRect(
                        color = MegaPurpleDark.copy(0.2f),
                        size = Size(width = size.width * percent, height = size.height)
                    )
                }
                // This is drawn after the progress rectangle, so the green selection tint covers
                // the whole row on top of the progress fill.
                if (isCurrentSelected) {
                    drawRect(
                        color = WhenGreen.copy(0.1f),
                        size = this.size
                    )
                }
            }) {

        // The caller's modifier is applied to the inner Row, not to the Surface. Padding passed in
        // therefore stays inside the clickable and highlighted area.
        Row(
            modifier = Modifier.fillMaxWidth().then(modifier),
            verticalAlignment = Alignment.CenterVertically
        ) {

            SongThumb(
                song = song,
                isSelected = isCurrentSelected
            )
            Column(
                modifier = Modifier
                    .padding(start = 12.dp, end = 8.dp)
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Long names scroll with a marquee instead of wrapping. A null name shows the
                // unknown string resource.
                Text(
                    modifier = Modifier.basicMarquee(),
                    text = song.name ?: stringResource(R.string.unknown),
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                // The subtitle reads as duration, file size and extension, separated by " | ".
                // When song.file is null, both the size and the extension fall back to the unknown
                // string.
                Text(
                    text = with(Utils) { song.duration.toStringTime } + " | " + (song.file?.let {
                        with(Utils) {
                            it.length().formatFileSize()
                        }
                    } ?: stringResource(R.string.unknown)) + " | " + (song.file?.extension ?: stringResource(R.string.unknown)),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light
                )
            }

            // The built-in play button appears only when there is no actions slot and both onPlay
            // and isPlaying are given. Otherwise the actions run in this Row's scope, and if
            // actions is null as well, nothing is shown.
            if (actions == null && onPlay != null && isPlaying != null)
                IconButton(
                    onClick = onPlay,
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = MaterialTheme.colorScheme.primary.copy(0.1f),
                        contentColor = MaterialTheme.colorScheme.primary
                    ),
                    content = AudioItemsSongItemClosure3x1x2(isPlaying)
                )
            else actions?.invoke(this)


        }
    }
}

/**
 * A null folder is still a clickable row. It shows "..." in a larger, black-weight font, with no
 * count line.
 */
@Composable
fun FolderItem(
    folder: SongFolder?,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        color = Color.Transparent
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            FolderThumb(folder = folder)
            Column(
                modifier = Modifier
                    .padding(start = 12.dp, end = 8.dp)
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.basicMarquee(),
                    text = folder?.path?.name ?: "...",
                    fontSize = if (folder == null) 24.sp else 16.sp,
                    fontWeight = if (folder == null) FontWeight.Black else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                // The quantity line is added only for a non-null folder.
                folder?.let {
                    Text(
                        text = it.quantity.toString(),
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Light
                    )
                }
            }

        }
    }
}

/**
 * A 60dp box holds a 48dp thumbnail in the centre and a 24dp close badge in the top-end corner,
 * overlapping the thumbnail. The color is derived from the song name, so the thumbnail background
 * and the badge border match.
 */
@Composable
fun AudioItemSelection(song: Music, onPlay: () -> Unit, onRemove: () -> Unit) {
    val vibrantColor = ColorUtil.vibrantColor(song.name)
    Box(modifier = Modifier.size(60.dp), contentAlignment = Alignment.Center) {
        Surface(
            onClick = onPlay,
            shape = RoundedCornerShape(15.dp),
            color = Color.Transparent
        ) {
            // isSelected is fixed to false, so the tile keeps its rounded-square shape. The
            // explicit color overrides SongThumb's own color choice.
            SongThumb(song = song, isSelected = false, color = vibrantColor)
        }
        Surface(
            onClick = onRemove,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.TopEnd),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.background,
            border = BorderStroke(1.dp, vibrantColor)
        )
        {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.fillMaxSize()
            ) {
                Icon(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(R.drawable.ic_close_rounded),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
        }
    }
}

/**
 * The selected state animates the corner percentage, the background color and a rotation. These
 * values, together with scale, rotationDegrees and the foreground color, are passed to the content
 * helper that draws over the loaded image.
 */
@Composable
fun SongThumb(
    song: Music,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    color: Color? = null,
    forengroundColor: Color = MaterialTheme.colorScheme.background,
    scale: Float = 1f,
    rotationDegrees: Float = 1f,
    border: BorderStroke? = null
) {
    // The corner radius is a percentage. At 34 the thumbnail is a rounded square, and at 100 it is
    // a circle. The change takes 1000ms.
    val shapePorcent = animateIntAsState(
        targetValue = if (isSelected) 100 else 34,
        animationSpec = tween(1000),
        label = "shapePorcent"
    )
    // A non-null color always wins. Without one, the background is green when selected and
    // otherwise a vibrant color derived from the song name.
    val backgroundColor = animateColorAsState(
        targetValue = color
            ?: (if (isSelected) WhenGreen else ColorUtil.vibrantColor(song.name)),
        animationSpec = tween(1000),
        label = "color"
    )
    // Selection turns the target from 0 to 43 degrees over 500ms. The animated value goes to the
    // helper; it is not applied to the Surface itself.
    val rotation = animateFloatAsState(
        targetValue = if (isSelected) 43f else 0f,
        animationSpec = tween(500),
        label = "rotate"
    )
    // A new shape is created only when the animated percentage changes. The same shape is used for
    // the Surface outline and for clipping the image.
    val shape = remember(shapePorcent.value) { RoundedCornerShape(shapePorcent.value) }
    // The caller's modifier comes after the fixed 48dp size, so later size modifiers in it do not
    // undo that size.
    Surface(
        modifier = Modifier
            .size(48.dp)
            .then(modifier),
        shape = shape,
        color = Color.Transparent,
        border = border
    ) {
        val context = LocalContext.current
        // The request is built from song.albumUri with crossfade enabled, and it is rebuilt each
        // time this content recomposes.
        val imageRequest = ImageRequest.Builder(context)
            .data(song.albumUri)
            .crossfade(true)
            .build()
        // FillBounds stretches the artwork to the full 48dp square. The content lambda passes its
        // SubcomposeAsyncImage scope as `this` to the helper.
        SubcomposeAsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier.clip(shape),
            contentScale = ContentScale.FillBounds,
            content = {
                AudioItemsSongThumbClosure1x1(
                    isSelected,
                    shape,
                    backgroundColor,
                    forengroundColor,
                    rotation,
                    scale,
                    rotationDegrees,
                    this
                )
            }
        )
    }
}

/**
 * The shape is used both for the Surface and for clipping the image. It defaults to a 15dp rounded
 * square.
 */
@Composable
fun FolderThumb(folder: SongFolder?, shape: Shape = RoundedCornerShape(15.dp)) {
    Surface(
        modifier = Modifier.size(48.dp),
        shape = shape,
        color = Color.Transparent
    ) {
        // When folder is null, thumb is null and the request has no data to load.
        val thumb = folder?.thumb
        val context = LocalContext.current
        val imageRequest = ImageRequest.Builder(context)
            .data(thumb)
            .crossfade(true)
            .build()
        // The loading state and the null folder are both handed to AudioItemsFolderThumbClosure1x1
        // through the image scope.
        SubcomposeAsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier.clip(shape),
            contentScale = ContentScale.FillBounds,
            content = { AudioItemsFolderThumbClosure1x1(folder, shape, this) }
        )

    }
}
