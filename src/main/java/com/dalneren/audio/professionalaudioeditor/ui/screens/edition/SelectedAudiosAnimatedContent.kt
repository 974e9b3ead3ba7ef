/*
 * Draws a bottom panel that sums up the current selection and leads on to editing. The constructor
 * captures shared state holders, list states and callbacks once. Each call to invoke reads them
 * during composition, so the count text updates when the selected list changes. The row of
 * selected items is built by SelectedSongsRowContent, which gets the same audio and folder list
 * states, page, song lists, scope and view model held here, so the panel and the lists work from
 * one set of state. The button sends the fixed editionType to onNavigateEdit.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.ui.components.SurfaceBottom
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the `AnimatedVisibility` in [SelectAudioScreen] that shows the selected audios:
 * a title, the number of selected audios, a row with the selected items and an action
 * button that navigates to the edition screen.
 */
internal class SelectedAudiosAnimatedContent(
    private val listStateSelection: LazyListState,
    private val onNavigateEdit: (AppOptions) -> Unit,
    private val editionType: AppOptions,
    private val selectedSongListDelegate: State<List<Music>>,
    private val scope: CoroutineScope,
    private val listStateAudios: LazyListState,
    private val listStateFolders: LazyListState,
    private val selectedPageDelegate: MutableState<AudioSelectionPage>,
    private val songMediaListDelegate: State<List<Music>>,
    private val updateSongMediaListFromFolderDelegate: State<List<Music>>,
    private val viewModel: AppViewModel,
) {
    /**
     * The operator form lets callers use an instance like a composable function. Every value below
     * comes from fields fixed at construction, so changing the callbacks or editionType needs a
     * new instance.
     */
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
    ) {
        // A square shape in the screen's background colour makes the panel read as part of the
        // page rather than as a raised card.
        SurfaceBottom(
            shape = RectangleShape,
            color = MaterialTheme.colorScheme.background,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16f.dp,
                        top = 16f.dp,
                        end = 16f.dp,
                        bottom = 16f.dp,
                    )
            ) {
                Text(
                    text = stringResource(R.string.selected_audios),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Reading .value here during composition subscribes this text to the selected
                // list, so adding or removing a song recomposes it. The list size is formatted
                // into the string resource; for example, three selected songs pass 3.
                Text(
                    text = stringResource(R.string.selected_audios_count, selectedSongListDelegate.value.size),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )

                // The row scrolls with listStateSelection, which the caller owns, so its position
                // survives recomposition and can be driven from outside this class. Items are
                // spaced 8 dp apart.
                LazyRow(
                    state = listStateSelection,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp,
                            bottom = 16f.dp
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The content is invoked with this LazyListScope as its receiver, so it can
                    // add items straight into the row instead of nesting another list.
                    SelectedSongsRowContent(
                        selectedSongList = selectedSongListDelegate,
                        scope = scope,
                        listStateAudios = listStateAudios,
                        listStateFolders = listStateFolders,
                        selectedPage = selectedPageDelegate,
                        songMediaList = songMediaListDelegate,
                        updateSongMediaListFromFolder = updateSongMediaListFromFolderDelegate,
                        viewModel = viewModel
                    ).invoke(this)
                }

                // The click always sends the editionType given at construction, whatever is
                // selected. The container uses primary at 10% alpha for a light tint, and the
                // content uses full primary for contrast.
                TextButton(
                    onClick = { onNavigateEdit(editionType) },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.textButtonColors(
                        containerColor = MaterialTheme.colorScheme.primary.copy(
                            alpha = 0.1f
                        ),
                        contentColor = MaterialTheme.colorScheme.primary
                    ),
                    contentPadding = PaddingValues(
                        horizontal = 24.dp
                    ),
                ) {
                    // The label is upper-cased at runtime, so the string resource can keep normal
                    // casing in each translation.
                    Text(text = stringResource(R.string.next).uppercase())
                    Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null)
                }
            }
        }
    }
}
