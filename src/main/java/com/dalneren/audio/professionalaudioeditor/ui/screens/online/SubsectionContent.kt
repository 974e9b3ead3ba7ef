/*
 * Shows a sound list for one category or sort order, driven by the state flow of a
 * SubsectionSoundViewModel. The composable sends a load event whenever its inputs change, then
 * draws one of three things from the collected state: shimmer placeholders, an error panel with
 * retry, or the paged list. A trailing item appears while more pages exist, and it requests the
 * next page as soon as it is composed. The isLoading flag lives in the top composable and is
 * passed to the load-more callback, so a paging fetch can hide the full-screen shimmer.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.freesound.model.Sound

@Composable
fun SubsectionContent(
    category: String? = null,
    sortBy: String? = null,
    viewModel: SubsectionSoundViewModel,
    showAds: Boolean,
    playerState: AudioPlayerState,
    downloadState: Map<Int, DownloadInfo>,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    onSoundClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Int) -> Unit
) {
    // The same state object goes to the load-more callback, along with viewModel. While it is
    // true, a Loading state draws nothing, so the shimmer placeholders do not replace the list.
    val isLoading = remember { mutableStateOf(false) }
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on both arguments, so a change to either one sends a new event. If both are set,
    // category wins. If both are null, no event is sent and the view model's current state is
    // shown unchanged.
    LaunchedEffect(category, sortBy) {
        when {
            category != null -> viewModel.onEvent(SubsectionEvent.LoadCategory(category))
            sortBy != null -> viewModel.onEvent(SubsectionEvent.LoadSortedSounds(sortBy))
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // onInitial draws nothing, so the Box stays empty until the first event moves the state
        // on.
        state.HandleState(
            onInitial = {},
            onLoading = {
                if (!isLoading.value) {
                    // The placeholders only show on a first load, when the flag is false. They do
                    // not show during a load-more fetch.
                    LoadingContent()
                }
            },
            onError = { _ ->
                ErrorContent(
                    message = stringResource(R.string.error_access_sounds),
                    onRetry = SubsectionContentSubsectionContentClosure2x2x1(viewModel)
                )
            },
            onSuccess = { sounds, canLoadMore ->
                SoundList(
                    sounds = sounds,
                    canLoadMore = canLoadMore,
                    isLoading = isLoading.value,
                    playerState = playerState,
                    downloadState = downloadState,
                    downloadedAudios = downloadedAudios,
                    onSoundClick = onSoundClick,
                    onDownload = onDownload,
                    onRetry = onRetry,
                    onCancel = onCancel,
                    onLoadMore = SubsectionContentSubsectionContentClosure2x3x1(viewModel, isLoading),
                    adContent = { index -> if (showAds) AppOpenAdsContent(index) }
                )
            }
        )
    }
}

@Composable
private fun LoadingContent() {
    // Scrolling is off because the rows are only placeholders. The bottom padding matches the real
    // list, while the 16dp side padding does not.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 0.dp,
            end = 16.dp,
            bottom = 24.dp
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        userScrollEnabled = false
    ) {
        LoadingItems()
    }
}

// Placeholder rows of a sound list while it loads
fun LazyListScope.LoadingItems() {
    // Ten fixed 64dp shimmer rows, however many sounds later arrive.
    items(10) { ShimmerEffect(Modifier.fillMaxWidth().height(64.dp)) }
}

@Composable
private fun SoundList(
    sounds: List<Sound>,
    canLoadMore: Boolean,
    isLoading: Boolean,
    playerState: AudioPlayerState,
    downloadState: Map<Int, DownloadInfo>,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    onSoundClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Int) -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    adContent: @Composable (Int) -> Unit
) {
    // The list has no side padding and uses 12dp spacing between rows.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 0.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = 24.dp
        ),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Compose requires the keys made by the key lambda to be unique within the list. Items are
        // given the index so ads can be placed by position.
        itemsIndexed(
            items = sounds,
            key = SubsectionContentSoundListClosure1x1
        ) { index, _ ->
            SubsectionContentSoundListInvokeInlinedItemsIndexedDefaultClosure1x3(
                sounds, playerState, downloadedAudios, downloadState, sounds,
                onSoundClick, onDownload, onRetry, onCancel, adContent, index
            )
        }

        // Without this guard, the trailing item would keep calling onLoadMore after the last page.
        if (canLoadMore) {
            item {
                SubsectionContentSoundListClosure1x3(onLoadMore)
            }
        }
    }
}

/**
 * Only the trailing list item uses this to trigger paging. The lazy list composes it only when the
 * list end nears the viewport, so scrolling down is what starts the next fetch.
 */
@Composable
internal fun LoadMoreItem(onLoadMore: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        LoadingDots()
        // The Unit key runs onLoadMore once each time this item enters composition. If the item is
        // scrolled away and back, it runs again, which can request another page.
        LaunchedEffect(Unit) {
            onLoadMore()
        }
    }
}

@Composable
private fun LoadingDots(
    modifier: Modifier = Modifier
) {
    val infiniteTransition = rememberInfiniteTransition(label = "transition")
    // The value counts from 0 to 3 linearly over 500ms and then restarts. Each of the three dots
    // is lit for about a third of the cycle, and the brief end value 3 maps back to dot 0 through
    // the % 3 below.
    val activeDot by infiniteTransition.animateValue(
        initialValue = 0,
        targetValue = 3,
        typeConverter = Int.Companion.VectorConverter,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "activeDot"
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // With activeDot 2, index 2 is lit. With activeDot 3, 3 % 3 is 0, so index 0 is lit.
        repeat(3) { index ->
            Dot(
                active = index == activeDot % 3,
                modifier = Modifier.padding(horizontal = 4.dp)
            )
        }
    }
}

@Composable
private fun Dot(
    active: Boolean,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .size(8.dp)
            .background(
                color = if (active) {
                    // The lit dot uses the full primary colour, while the others use the same
                    // colour at 30% alpha, as the next branch shows.
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
                },
                shape = CircleShape
            )
            .offset(y = if (active) (-4).dp else 0.dp)
    )
}
