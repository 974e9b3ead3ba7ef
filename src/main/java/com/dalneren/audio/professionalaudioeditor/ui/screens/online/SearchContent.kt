package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.mixing.download.data.DownloadInfo
import com.dalneren.freesound.model.Sound

import kotlinx.coroutines.launch

/**
 * A composable function that renders the search content interface.
 *
 * Displays a search bar at the top and below it shows either search results (if a query is active)
 * or search history suggestions (if no query is active). If search results are
 * available, they are displayed using the [SearchResultsList] composable.
 *
 * @param query The current text entered in the search bar.
 * @param onQueryChange Lambda function invoked when the search query text changes.
 * @param onSearch Lambda function invoked when a search is submitted or a history item is clicked.
 * @param onActiveChange Lambda function invoked when the search bar's active state changes.
 * @param searchResults The current state of the search results.
 * @param onBackClick Lambda function invoked when the back/close button is clicked in the search bar.
 * @param playerState The state of the audio player used to preview sounds.
 * @param downloadState A map holding the current download status for individual sounds.
 * @param downloadedAudios List of metadata for all sounds currently downloaded.
 * @param onSoundClick Lambda function invoked when a sound item in the results is clicked for preview.
 * @param onDownload Lambda function invoked to initiate the download of a sound item.
 * @param onRetry Lambda function invoked to retry a failed download.
 * @param onCancel Lambda function invoked to cancel an ongoing download.
 * @param adContent A composable lambda to display ads, taking the index as a parameter.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchContent(
    query: String,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onActiveChange: (Boolean) -> Unit,
    searchResults: SearchState<List<Sound>>,
    onBackClick: () -> Unit,
    playerState: AudioPlayerState,
    downloadState: Map<Int, DownloadInfo>,
    downloadedAudios: List<AudioFileManager.AudioMetadata>,
    onSoundClick: (Sound) -> Unit,
    onDownload: (Sound) -> Unit,
    onRetry: (Sound) -> Unit,
    onCancel: (Int) -> Unit,
    adContent: @Composable (Int) -> Unit
) {
    val context = LocalContext.current
    val isSearching = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // List of suggested search terms
    val suggestedTerms = remember {
        listOf(
            SuggestedTerm(R.string.suggested_term_drum, "drum"),
            SuggestedTerm(R.string.suggested_term_bass, "bass"),
            SuggestedTerm(R.string.suggested_term_guitar, "guitar"),
            SuggestedTerm(R.string.suggested_term_piano, "piano"),
            SuggestedTerm(R.string.suggested_term_ambient, "ambient"),
            SuggestedTerm(R.string.suggested_term_synth, "synth"),
            SuggestedTerm(R.string.suggested_term_loop, "loop"),
            SuggestedTerm(R.string.suggested_term_fx, "fx"),
            SuggestedTerm(R.string.suggested_term_nature, "nature")
        )
    }

    // Instance to manage and store search history
    val searchHistory = remember { SearchHistoryManager(context) }
    // Collect recent search history as a State for reactive updates
    val recentSearches = searchHistory.recentSearches.collectAsStateWithLifecycle()

    SearchBar(
        query = query,
        onQueryChange = onQueryChange,
        onSearch = { query ->
            // When a search is submitted (e.g., Enter pressed), perform the search logic.
            coroutineScope.launch(block = SearchContentSearchContentClosure1x1(onSearch, query, searchHistory, isSearching))
        },
        active = true,
        onActiveChange = onActiveChange, // Callback for external control of the active state
        modifier = Modifier.Companion.fillMaxWidth(),
        placeholder = { Text("Search for sounds") },
        leadingIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_back),
                    contentDescription = stringResource(R.string.back)
                )
            }
        },
        trailingIcon = {
            // Show clear button only if there is text in the query
            if (query.isNotEmpty()) {
                IconButton(
                    onClick = SearchContentSearchContentClosure3x1x1(onQueryChange),
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(R.string.clear_search)
                    )
                }
            }
        },
        colors = SearchBarDefaults.colors(
            MaterialTheme.colorScheme.background,
            MaterialTheme.colorScheme.tertiary.copy(alpha = 0.1f)
        )
    ) {
        // Conditional content displayed below the SearchBar
        if (isSearching.value && query.isNotEmpty()) {
            // If a search is active and the query is not empty, display search results
            SearchResultsList(
                searchResults = searchResults,
                playerState = playerState,
                downloadedAudios = downloadedAudios,
                downloadState = downloadState,
                onSoundClick = onSoundClick,
                onDownload = onDownload,
                onRetry = onRetry,
                onCancel = onCancel,
                adContent = adContent
            )
        } else {
            // If no search is active or the query is empty, display recent search history and suggested terms.
            LazyColumn(
                content = SearchContentSearchContentClosure4x1(
                    recentSearches, onQueryChange, onSearch, isSearching, coroutineScope, searchHistory, suggestedTerms
                )
            )
        }
    }
}

/**
 * Helper composable that displays a grid of suggested search terms.
 * @param terms List of [SuggestedTerm] to display.
 * @param onTermClick Callback when a suggested term is clicked.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SuggestedTermsGrid(
    terms: List<SuggestedTerm>,
    onTermClick: (String) -> Unit
) {
    FlowRow(
        modifier = Modifier.Companion.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp), // Horizontal spacing between items
        verticalArrangement = Arrangement.spacedBy(4.dp) // Vertical spacing between rows
    ) {
        // Iterate through the list of suggested terms and create a clickable item for each
        for (index in terms.indices) {
            SuggestedTermItem(
                term = terms[index],
                onClick = SearchContentSuggestedTermsGridClosure1x1x1(onTermClick, terms, index)
            )
        }
    }
}

/**
 * Helper composable that displays an individual suggested search term as a clickable Surface.
 * @param term The [SuggestedTerm] item to display.
 * @param onClick Callback when the item is clicked.
 */
@Composable
private fun SuggestedTermItem(
    term: SuggestedTerm,
    onClick: () -> Unit
) {
    val shapes = MaterialTheme.shapes.medium

    Surface(
        onClick = onClick,
        modifier = Modifier.Companion
            .wrapContentWidth(),
        shape = shapes,
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
        contentColor = MaterialTheme.colorScheme.primary,
        tonalElevation = 1.dp,
    ) {
        Row(
            modifier = Modifier.Companion
                .padding(8.dp)
                .wrapContentWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(term.title),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * Helper composable that displays an individual item in the search history list.
 * @param term The search term string.
 * @param onClick Callback when the item is clicked (to re-run the search).
 * @param onDelete Callback when the delete button is clicked.
 */
@Composable
internal fun SearchHistoryItem(
    term: String,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = Modifier.Companion
            .wrapContentWidth(),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
    ) {
        val colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.1f),
            contentColor = MaterialTheme.colorScheme.error
        )
        Row(
            modifier = Modifier.Companion
                .wrapContentWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.Companion
                    .wrapContentWidth()
                    .padding(end = 24.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // History icon
                Icon(
                    painter = painterResource(R.drawable.ic_history),
                    contentDescription = null,
                    modifier = Modifier.Companion.size(16.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    text = term,
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            // Delete button (small circular button with an 'X')
            Button(
                onClick = onDelete,
                modifier = Modifier.Companion.size(26.dp),
                colors = colors,
                contentPadding = PaddingValues(0.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                    modifier = Modifier.Companion.size(12.dp)
                )
            }
        }
    }
}
