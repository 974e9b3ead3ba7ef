/*
 * Builds the bottom panel for adding audio: a title with a close button, two tab labels, and a
 * horizontal pager whose page content is built from the lists, heights and callbacks that
 * AudioTrackSelection passes in. Both tab labels read pagerState.currentPage, so swiping the pager
 * and tapping a label stay in step through that one state object. AudioSelectionItem draws one
 * track row with play, select and optional delete buttons. NoContent is an empty-state view with a
 * single action button. The small helpers at the end wrap fixed content so the larger composables
 * can call it by name.
 */
package com.dalneren.audio.professionalaudioeditor.ui.components

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.util.UnstableApi
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.util.ColorUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils
import com.dalneren.audio.professionalaudioeditor.util.Utils.toStringTime
import kotlinx.coroutines.launch

@UnstableApi
@Composable
fun AudioTrackSelection(
    visible: Boolean,
    deviceAudioTracks: List<Music>,
    selectedTracks: List<Music>,
    downloadedTracks: List<Music>,
    playingTrackId: Long?,
    timelineHeight: Dp,
    onTrackSelect: (Music) -> Unit,
    onTrackDelete: (Long) -> Unit,
    onTrackPreview: (Music) -> Unit,
    onDismiss: () -> Unit,
    onNavigateOnlineTracks: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This scope is tied to the composition and is cancelled when the composition leaves. It is
    // handed, together with pagerState, to both tab click handlers, which run outside composition.
    val coroutineScope = rememberCoroutineScope()

    val density = LocalDensity.current
    // getBottom returns whole pixels, so this is an Int pixel count that adds the display-cutout
    // inset to the system-bar inset at the bottom edge.
    val safeAreaBottom = with(density) {
        WindowInsets.displayCutout.getBottom(density) + WindowInsets.systemBars.getBottom(density)
    }
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    // The screen height is converted to pixels before adding, because safeAreaBottom is already in
    // pixels while screenHeightDp is in dp.
    val totalHeight = safeAreaBottom + with(density) { screenHeight.toPx() }
    // The list area is 40% of the screen height plus the bottom insets, converted back to dp.
    // Example at density 2 with an 800dp screen and 48px of insets: 1600 + 48 = 1648px, times 0.4
    // is 659.2px, which is 329.6dp.
    val lazyColumnContentHeight: Dp = with(density) { (totalHeight * 0.4f).toDp() }

    // The header close button below calls the same onDismiss that is passed here.
    AnimatedBottomPanel(
        visible = visible,
        timelineHeight = timelineHeight,
        modifier = modifier,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Line height is fixed at 1.1 times the titleLarge font size, so changing that
                // size in the theme rescales the line spacing with it.
                Text(
                    text = stringResource(R.string.add_audio),
                    style = MaterialTheme.typography.titleLarge,
                    lineHeight = MaterialTheme.typography.titleLarge.fontSize * 1.1f,
                )
                IconButton(
                    onClick = onDismiss
                ) {
                    closeIcon()
                }
            }
            // Pager State
            val pagerState = rememberPagerState(
                initialPage = 0,
                pageCount = AudioSelectionPanelAudioTrackSelectionPagerStateClosure1x1x1
            )

            // Tabs
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each label counts as checked when currentPage equals its index. These indices
                // must line up with the pages the content builder draws: 0 for the device label
                // and 1 for the downloaded label.
                PageHeaderColumn(text = stringResource(R.string.on_the_device),
                    isChecked = pagerState.currentPage == 0,
                    onClick = AudioSelectionPanelAudioTrackSelectionClosure1x1x2x1(coroutineScope, pagerState))
                PageHeaderColumn(text = stringResource(R.string.downloaded_sounds),
                    isChecked = pagerState.currentPage == 1,
                    onClick = AudioSelectionPanelAudioTrackSelectionClosure1x1x2x2(coroutineScope, pagerState))
            }

            // Content
            HorizontalPager(
                state = pagerState,
                pageContent = AudioSelectionPanelAudioTrackSelectionClosure1x1x3(
                    lazyColumnContentHeight,
                    downloadedTracks,
                    this,
                    density,
                    deviceAudioTracks,
                    selectedTracks,
                    playingTrackId,
                    onTrackSelect,
                    onTrackPreview,
                    onNavigateOnlineTracks,
                    onTrackDelete
                )
            )
        }
    }
}

/**
 * Empty-state screen with a message pair centred in the box and a button pinned to the bottom.
 * onClick is wired only to that button.
 */
@Composable
internal fun NoContent(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ){
        // The column is shifted up 28dp, so the centred text sits above the true middle and leaves
        // room for the bottom button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .offset(y = (-28).dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.no_sound_downloaded),
                fontSize = 28.sp,
                fontWeight = FontWeight.Black,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
            )
            Text(
                text = stringResource(R.string.no_sound_downloaded_message),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f)
            )
        }
        // The button comes after the Column inside the Box, so it is drawn above the text wherever
        // they overlap. BottomEnd with fillMaxWidth makes it span the bottom edge, lifted 16dp by
        // its padding.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .align(Alignment.BottomEnd)
        ) {
            noContentButtonText()
        }
    }
}

/**
 * Tab label with an underline sized to the measured text width. The width state is keyed on text,
 * so a new label starts again at 0dp, and its underline has no width until the positioned callback
 * updates the state.
 */
@Composable
private fun PageHeaderColumn(text: String, isChecked: Boolean, onClick: () -> Unit) {
    val textWidthState = remember(text) { mutableStateOf(0.dp) }
    var textWidth: Dp by textWidthState
    val density = LocalDensity.current
    // A checked tab uses full-opacity onBackground for both its text and its underline. An
    // unchecked tab drops both to half opacity.
    val lineColor = MaterialTheme.colorScheme.onBackground.copy(alpha = if (isChecked) 1f else 0.5f)

    TextButton(
        onClick = onClick,
        modifier = Modifier.wrapContentWidth(),
        shape = RoundedCornerShape(5.dp),
        contentPadding = PaddingValues(0.dp)
    ) {
        Column {
            // onGloballyPositioned sits before the bottom padding, so the size it reports includes
            // that padding. Only the height grows from it, so the width stays the text's own
            // width.
            Text(
                text = text.uppercase(),
                modifier = Modifier
                    .wrapContentWidth()
                    .onGloballyPositioned(AudioSelectionPanelPageHeaderColumnClosure1x1x1x1(density, textWidthState))
                    .padding(bottom = 4.dp),
                color = lineColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // The unchecked branch still reserves a 2dp-high spacer of the same width, so
            // switching tabs does not change the header's height.
            if (isChecked) {
                Spacer(modifier = Modifier
                    .size(width = textWidth, height = 2.dp)
                    .background(lineColor))
            }else {
                Spacer(modifier = Modifier.size(width = textWidth, height = 2.dp))
            }
        }
    }
}

@UnstableApi
@Composable
internal fun AudioSelectionItem(
    music: Music,
    isSelected: Boolean,
    isPlaying: Boolean = false,
    onClick: () -> Unit,
    onDelete: (() -> Unit)? = null,
    onPlayClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The modifier parameter applies to this outer row. The info column's weight(1f) takes all
    // leftover width and pushes the buttons to the end.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Play - Pause Button
        Button(
            onClick = onPlayClick,
            modifier = Modifier.size(42.dp),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ColorUtil.softColor(music.name),
                contentColor = MaterialTheme.colorScheme.background,
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            // isPlaying only swaps the drawable and its content description. The click goes to
            // onPlayClick in both states, so the caller decides what the click means.
            Icon(
                painter = painterResource(
                    id = if (isPlaying) R.drawable.ic_song_pause_dark
                    else R.drawable.ic_song_play
                ),
                contentDescription = if (isPlaying) "Pause" else "Play",
                modifier = Modifier.size(16.dp)
            )
        }
        // Track Info
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // File Name
            Text(
                text = music.name ?: stringResource(R.string.unknown),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.basicMarquee()
            )

            // Audio Metadata
            val file = music.file

            // This is null when the music has no file, and trackInfo then shows the unknown string
            // in its place.
            val formattedFileSize = file?.let { with(Utils) { it.length().formatFileSize() } }
            val duration = music.duration
            val durationString = duration.toStringTime
            val fileExtension = file?.extension

            // Produces "duration | size | extension". For example, a file named song.mp3 gives
            // "<duration> | <size> | mp3". A missing file makes both of the last two slots read
            // the unknown string, while the duration still shows.
            val trackInfo = "$durationString | ${formattedFileSize ?: stringResource(R.string.unknown)} | ${fileExtension ?: stringResource(R.string.unknown)}"

            Text(
                text = trackInfo,
                fontSize = 12.sp,
                fontWeight = FontWeight.Light,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
            )
        }
        // Select Button
        Button(
            onClick = onClick,
            modifier = Modifier.size(42.dp),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.onSurface,
                contentColor = MaterialTheme.colorScheme.background
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            selectionIcon()
        }
        // Passing null for onDelete leaves out both the 8dp gap and the delete button, so the row
        // then ends at the select button.
        onDelete?.let {
            Spacer(Modifier.size(8.dp))
            // Delete Button
            Button(
                onClick = onDelete,
                modifier = Modifier.size(42.dp),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.1f),
                    contentColor = MaterialTheme.colorScheme.error
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                deleteIcon()
            }
        }
    }
}

@Composable
private fun closeIcon() = ComposableSingletonsAudioSelectionPanelKtClosure()

/**
 * Needs a RowScope receiver, which the Button content lambda supplies, and passes that scope on.
 */
@Composable
private fun RowScope.noContentButtonText() = ComposableSingletonsAudioSelectionPanelKtClosure4(this)

/**
 * Called inside the select Button, whose content lambda provides the RowScope receiver.
 */
@Composable
private fun RowScope.selectionIcon() = ComposableSingletonsAudioSelectionPanelKtClosure5(this)

/**
 * Unlike the helpers above, this one builds its Icon inline from a Material icon. Its description
 * is the text that screen readers announce for the delete button.
 */
@Composable
private fun deleteIcon() = Icon(imageVector = Icons.Rounded.Delete, contentDescription = "Delete this audio")
