/*
 * Builds the Compose views for the online sounds screen: a horizontal row section of sounds and a
 * vertical list of search results, along with the loading, empty and error views they fall back
 * to. Each list calls Handle on its state holder with loading, error and success slots, and only
 * the success slot receives the sounds. Player state, the Int-keyed download map and the
 * downloaded audio metadata are handed on to the item content with the click, download, retry and
 * cancel callbacks, so the caller owns all state and actions.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.freesound.model.Sound

/**
 * Shows a header with the title and the view-more action, then a body picked by the state. On
 * error, both error arguments are ignored and a fixed localized message appears whose retry calls
 * onRetryLoadList to reload the whole list. That differs from onRetry, which goes to each sound
 * item.
 */
@Composable
fun SoundSection(
    title: String,
    viewMore: String,
    state: FeaturedState<List<Sound>>,
    playerState: AudioPlayerState,
    downloads: Map<Int, DownloadInfo>,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    onViewMoreClick: () -> Unit,
    onSoundClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Sound) -> Unit,
    onRetryLoadList: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.padding(vertical = 8.dp)) {
        SoundSectionHeader(title, viewMore, onViewMoreClick)
        // The header is drawn before Handle, so it stays on screen in the loading, error and
        // success states alike.
        state.Handle(
            loading = ComposableSingletonsOnlineSoundsListComponentsKtClosure,
            error = { _, _ ->
                ErrorContent(
                    message = stringResource(R.string.error_access_sounds),
                    onRetry = onRetryLoadList,
                )
            },
            success = { sounds ->
                SoundsList(
                    sounds = sounds,
                    playerState = playerState,
                    downloads = downloads,
                    onClick = onSoundClick,
                    onDownload = onDownload,
                    onRetry = onRetry,
                    onCancel = onCancel,
                    downloadedAudios = downloadedAudios
                )
            }
        )
    }
}

/**
 * Uses the same 16.dp side padding and 8.dp spacing as SoundsList, so the placeholder row lines up
 * with the real one. User scrolling is off, so the row can't be dragged while it loads.
 */
@Composable
internal fun LoadingList() {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        userScrollEnabled = false,
        content = OnlineSoundsListComponentsLoadingListClosure
    )
}

/**
 * Makes one lazy item per sound, addressed by index. Every item gets the full sounds list and the
 * index rather than a single Sound.
 */
@Composable
private fun SoundsList(
    sounds: List<Sound>,
    playerState: AudioPlayerState,
    downloads: Map<Int, DownloadInfo>,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    onClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Sound) -> Unit
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each key comes from the closure applied to sounds[index]. Values must differ between
        // sounds, because a lazy list rejects duplicate keys. With stable keys, an item's state
        // stays with its sound when the list changes.
        items(
            count = sounds.size,
            key = { index -> OnlineSoundsListComponentsSoundsListClosure1x1(sounds[index]) },
            contentType = OnlineSoundsListComponentsSoundsListInvokeInlinedItemsDefaultClosure1x3(
                OnlineSoundsListComponentsSoundsListInvokeInlinedItemsDefaultClosure1x1,
                sounds
            ),
        ) { index ->
            OnlineSoundsListComponentsSoundsListInvokeInlinedItemsDefaultClosure1x4(
                sounds,
                downloadedAudios,
                playerState,
                downloads,
                onClick,
                onDownload,
                onRetry,
                onCancel,
                index
            )
        }
    }
}

/**
 * Unlike SoundSection, an error here shows the message from the state in the error colour, with no
 * retry. A successful but empty result shows a centered no-results text instead of an empty list.
 * onCancel takes an Int, not a Sound. adContent, which also takes an Int, goes into the list
 * content. The modifier reaches only the LazyColumn, not the loading, error or empty views.
 */
@Composable
fun SearchResultsList(
    searchResults: SearchState<List<Sound>>,
    playerState: AudioPlayerState,
    downloadState: Map<Int, DownloadInfo>,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    onSoundClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Int) -> Unit,
    modifier: Modifier = Modifier,
    adContent: @Composable (Int) -> Unit,
) {

    searchResults.Handle(
        loading = {
            LoadingIndicator()
        },
        error = { _, message ->
            ErrorMessage(message = message, isError = true)
        },
        success = { sounds ->
            if (sounds.isEmpty()) {
                EmptySearchResults()
            } else {
                // There is 24.dp of bottom padding so the last item can scroll clear of the edge,
                // and 12.dp between items.
                LazyColumn(
                    contentPadding = PaddingValues(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    modifier = modifier.fillMaxSize(),
                    content = OnlineSoundsListComponentsSearchResultsListClosure1x1(
                        sounds,
                        playerState,
                        downloadedAudios,
                        downloadState,
                        onSoundClick,
                        onDownload,
                        onRetry,
                        onCancel,
                        adContent,
                    )
                )
            }
        }
    )
}

@Composable
fun LoadingIndicator() {
    // Fills all the space it is given and centers the spinner, so it takes over the whole area of
    // the list it replaces.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
private fun EmptySearchResults() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.no_results_found),
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
internal fun SearchResultsHeader() {
    // The 0.5 alpha on onBackground makes the label half as opaque as normal text.
    Text(
        text = stringResource(R.string.search_result),
        modifier = Modifier.padding(horizontal = 16.dp),
        fontSize = 14.sp,
        fontWeight = FontWeight.Black,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
    )
}

@Composable
fun ErrorMessage(message: String, isError: Boolean = false, modifier: Modifier = Modifier) {
    Text(
        text = message,
        style = MaterialTheme.typography.bodyLarge,
        color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onBackground,
        textAlign = TextAlign.Center,
        modifier = modifier
    )
}

@Composable
fun ErrorGridItem() {
    // A fixed 120.dp square with 10.dp corners, tinted with the error colour at 10% alpha, with no
    // content inside.
    Surface(
        modifier = Modifier.size(120.dp),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.error.copy(alpha = 0.1f),
    ) {
        // Puoi aggiungere qui un'icona di errore se necessario
    }
}
