/*
 * Building blocks for the online sounds screen: category cards, section headers, a loading
 * placeholder, an error block with retry, a small native ad slot, and two forms of sound entry.
 * SoundItem is a fixed-width card for horizontal rows, and SoundListItem is a full-width row. Both
 * show a sound through SoundWaveform, which adds a play or pause icon and, while playing, a
 * preview progress bar. Both also use DownloadButton, whose control depends on the DownloadState.
 * The caller owns the playing flag, the player position and the download state, and it supplies
 * the click, download, retry and cancel callbacks. No composable here remembers state of its own.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadState
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateNative
import com.dalneren.audio.professionalaudioeditor.ui.components.AdTemplateType
import com.dalneren.audio.professionalaudioeditor.util.Utils
import com.dalneren.freesound.model.Sound
import com.valentinilk.shimmer.shimmer

// Row of the category cards on top of the online sounds screen
@Composable
fun CategoryGrid(categories: List<SoundCategory>, onCategoryClick: (SoundCategory) -> Unit) {
    // Items are addressed by index with no key, so a changed list reuses cards by position.
    // Padding is 16 dp on every side of the row content, with 8 dp between cards.
    LazyRow(
        contentPadding = PaddingValues(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(categories.size) { index ->
            val category = categories[index]
            // The whole 120 dp card is clickable through Surface's onClick and reports the
            // category captured for its index.
            Surface(
                onClick = { onCategoryClick(category) },
                modifier = Modifier.width(120.dp),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The icon is cropped to an 80 dp high band across the card's width. Its
                    // description is null, so accessibility services read only the title below.
                    Image(
                        painter = painterResource(category.iconRes),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().height(80.dp),
                        contentScale = ContentScale.Crop
                    )
                    // Titles longer than two lines are cut after the second line, because maxLines
                    // is 2 and the overflow is not set.
                    Text(
                        text = stringResource(category.titleRes),
                        modifier = Modifier.padding(8.dp),
                        fontSize = 12.sp,
                        maxLines = 2,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

// Title of a sound row with its "see more" link
@Composable
fun SoundSectionHeader(title: String, viewMore: String, onViewMoreClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the button leaves free. A long title therefore
        // wraps, and the button stays at the right edge.
        Text(text = title, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        TextButton(onClick = onViewMoreClick) { Text(text = viewMore) }
    }
}

// Placeholder of a sound card while the row loads
@Composable
fun ShimmerEffect(modifier: Modifier = Modifier.size(120.dp)) {
    // The default modifier sets a 120 dp square. A caller passing its own modifier replaces that
    // size, and since the box has no content it could measure to zero unless the caller sets a
    // size.
    Box(
        modifier = modifier
            .shimmer()
            .background(MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f), RoundedCornerShape(10.dp))
    )
}

// Message with a retry button, shown when a list could not be loaded
@Composable
fun ErrorContent(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        ErrorMessage(message = message, isError = true)
        // Tapping only calls onRetry. The button's label is supplied as a shared composable
        // lambda.
        Button(onClick = onRetry, content = ComposableSingletons.OnlineSoundsComponentsKt.lambda_1)
    }
}

// Small native ad between the rows of a sound list
@Composable
fun AppOpenAdsContent(index: Int) {
    // Each call uses the same ad unit id from string resources and the SMALL template, always
    // marked visible.
    AdTemplateNative(
        modifier = Modifier.padding(8.dp),
        adUnitId = stringResource(R.string.ad_native_small_list_download_screen),
        type = AdTemplateType.SMALL,
        visible = true
    )
}

@Composable
fun RecentSearchesHeader() = SearchSectionHeader("Recent searches")

@Composable
fun SuggestedTermsHeader() = SearchSectionHeader("Suggested")

/**
 * Black weight at half-opacity onBackground gives the recent and suggested headers the same muted
 * look. Their label strings are fixed and not read from resources.
 */
@Composable
private fun SearchSectionHeader(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(16.dp),
        fontSize = 14.sp,
        fontWeight = FontWeight.Black,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
    )
}

// Card of the horizontal sound rows
@Composable
fun SoundItem(
    sound: Sound,
    isPlaying: Boolean,
    currentPosition: Long,
    downloadState: DownloadState,
    onClick: () -> Unit,
    onDownload: () -> Unit,
    onRetry: () -> Unit,
    onCancel: () -> Unit
) {
    // The card is 120 dp wide, matching the category cards and the default shimmer placeholder, so
    // rows keep an even rhythm. Tapping the card surface calls onClick.
    Surface(
        onClick = onClick,
        modifier = Modifier.width(120.dp),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
    ) {
        Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The waveform fills the card width at 56 dp tall. The name below is limited to one
            // line and ends with an ellipsis when cut.
            SoundWaveform(sound, isPlaying, currentPosition, Modifier.fillMaxWidth().height(56.dp))
            Text(text = sound.name, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // Arguments are positional in DownloadButton's order: the first shared lambda becomes
            // downloadIcon and the second becomes retryIcon.
            DownloadButton(
                downloadState, onDownload, onRetry, onCancel,
                ComposableSingletons.OnlineSoundsComponentsKt.lambda_3,
                ComposableSingletons.OnlineSoundsComponentsKt.lambda_2
            )
        }
    }
}

// Row of the search results and of the category / sorted lists
@Composable
fun SoundListItem(
    sound: Sound,
    downloadState: DownloadState,
    modifier: Modifier = Modifier,
    isCurrentPlaying: Boolean,
    playerPosition: Long,
    onSoundClick: () -> Unit,
    onDownload: () -> Unit,
    onRetry: () -> Unit,
    onCancel: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onSoundClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Here the waveform is a 56 dp square at the row's start. The caller's modifier comes
        // before fillMaxWidth and clickable, so padding the caller adds lies outside the clickable
        // area.
        SoundWaveform(sound, isCurrentPlaying, playerPosition, Modifier.size(56.dp))
        Column(Modifier.weight(1f)) {
            Text(text = sound.name, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The second line joins the uploader's username and the duration. The duration is
            // multiplied by 1000 before formatting, so a duration of 2.5 reaches Utils.formatTime
            // as 2500f.
            Text(
                text = "${sound.username} · ${Utils.formatTime((sound.duration * 1000).toFloat())}",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                maxLines = 1
            )
        }
        DownloadButton(
            downloadState, onDownload, onRetry, onCancel,
            ComposableSingletons.OnlineSoundsComponentsKt.lambda_5,
            ComposableSingletons.OnlineSoundsComponentsKt.lambda_4
        )
    }
}

// Waveform image of a sound with its play state and preview progress
@Composable
private fun SoundWaveform(sound: Sound, isPlaying: Boolean, position: Long, modifier: Modifier) {
    // Clipping comes before the background, so the tint and the image drawn inside both keep the 8
    // dp rounded corners.
    Box(modifier.clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))) {
        // The waveform URL is read with a null-safe call, so a sound without images passes a null
        // model. The image is cropped to fill the box.
        SubcomposeAsyncImage(
            model = sound.images?.waveform,
            contentDescription = sound.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            content = ComposableSingletons.OnlineSoundsComponentsKt.lambda_6
        )
        // The icon shows pause while this sound is marked as playing and play otherwise, centred
        // over the image at 20 dp.
        Icon(
            painter = painterResource(if (isPlaying) R.drawable.ic_song_pause_dark else R.drawable.ic_song_play),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center).size(20.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        // The duration check keeps the division below from running with a zero or negative total.
        if (isPlaying && sound.duration > 0) {
            // Progress is the position divided by the duration scaled by 1000, clamped to 0..1.
            // The lambda form lets the indicator read the value when it draws.
            LinearProgressIndicator(
                progress = { (position / (sound.duration * 1000)).toFloat().coerceIn(0f, 1f) },
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth()
            )
        }
    }
}

// Download, progress (tap to cancel), done or retry, after the download state
@Composable
private fun DownloadButton(
    state: DownloadState,
    onDownload: () -> Unit,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
    downloadIcon: @Composable RowScope.() -> Unit,
    retryIcon: @Composable RowScope.() -> Unit
) {
    // One 32 dp size is shared by every state, so swapping the control does not shift the
    // surrounding layout.
    val buttonModifier = Modifier.size(32.dp)
    // Idle and Error show a button with zero content padding so the icon fits the 32 dp square:
    // Idle calls onDownload and Error calls onRetry. Downloading shows a ring fed with progress
    // divided by 100, so a progress of 40 draws 0.4, and tapping the ring calls onCancel. Complete
    // shows a non-clickable check icon padded by 4 dp.
    when (state) {
        is DownloadState.Idle -> Button(onDownload, buttonModifier, contentPadding = PaddingValues(0.dp), content = downloadIcon)
        is DownloadState.Error -> Button(onRetry, buttonModifier, contentPadding = PaddingValues(0.dp), content = retryIcon)
        is DownloadState.Downloading -> CircularProgressIndicator(
            progress = { state.progress / 100f },
            modifier = buttonModifier.clickable(onClick = onCancel)
        )
        is DownloadState.Complete -> Icon(
            imageVector = Icons.Rounded.Check,
            contentDescription = null,
            modifier = buttonModifier.padding(4.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
