/*
 * Lets the user arrange a set of selected audio tracks, preview them back to back in one player,
 * choose a transition with a fade length, and start a merge whose progress appears in a loading
 * dialog. CombineScreen owns the merge-level state: the loading dialog, its progress and remaining
 * time, the committed advanced options, the options sheet and the exit warning. It reacts to every
 * new uiState value from the view model. Combine draws the reorderable track list and the playback
 * panel, and passes reorders to the view model, whose new selectedMultiSong value flows back in as
 * the list. A single float position on a timeline that spans all tracks is shared by the seek
 * slider, each card's progress bar and the seek-tracking jobs. The helpers at the end close the
 * dialog with a message, label a mime type, read an album name and hold small composable
 * singletons.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import android.content.Context
import android.provider.MediaStore
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.ads.InterstitialAdManager
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.AudioFormat
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.join.JoinAdvancedOptions
import com.dalneren.audio.professionalaudioeditor.data.join.JoinTransition
import com.dalneren.audio.professionalaudioeditor.review.InAppReview
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioPlayingIndicator
import com.dalneren.audio.professionalaudioeditor.ui.components.AudioProgressAnim
import com.dalneren.audio.professionalaudioeditor.ui.components.BackHandlerDialg
import com.dalneren.audio.professionalaudioeditor.ui.components.DisposableEffectPlay
import com.dalneren.audio.professionalaudioeditor.ui.components.DraggableCard
import com.dalneren.audio.professionalaudioeditor.ui.components.LoadingDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.components.TextAudioData
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.ColorUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils.findActivity
import com.dalneren.audio.professionalaudioeditor.util.Utils.toStringTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.reorderable
import org.burnoutcrew.reorderable.rememberReorderableLazyListState

/**
 * Description: Combine Screen.
 *
 * @param viewModel       The ViewModel responsible for managing the app's logic and data.
 * @param onBack          Callback to navigate back to the previous screen.
 * @param onNavigateSuccess Callback to navigate to the next screen after an operation is successful.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun CombineScreen(viewModel: AppViewModel, onBack: () -> Unit, onNavigateSuccess: (appOptions: AppOptions) -> Unit) {
    // The context is handed to the ad manager, the review helper and the failure and cancel
    // handlers.
    val context = LocalContext.current
    // Saveable, so an open loading dialog is still shown after a configuration change. The four
    // uiState handlers and the dialog's dismiss action all write this same flag.
    val showLoadingDialog = rememberSaveable(init = CombineScreenCombineScreenShowLoadingDialogClosure2)
    // Read by LoadingDialog through floatValue. onFinishProcessWithMessage sets it back to 0 after
    // it closes the dialog.
    val loadingProgress = rememberSaveable(init = CombineScreenCombineScreenLoadingProgressClosure2)
    // Only the loading handler receives this state, so it is the only writer shown here;
    // LoadingDialog reads it through longValue.
    val remainingTime = rememberSaveable(init = CombineScreenCombineScreenRemainingTimeClosure2)
    // This uses plain remember and not rememberSaveable, so an open exit warning goes back to
    // hidden after a configuration change.
    val isShowBackDialog = remember { mutableStateOf(false) }
    // These are the committed advanced options. The bottom sheet edits a separate copy, and
    // besides the save action only the sheet's OK handler receives this state.
    val joinAdvancedOptions = rememberSaveable(init = CombineScreenCombineScreenJoinAdvancedOptionsClosure2)
    // This scope launches the sheet's hide animation, which has to run in a coroutine.
    val scope = rememberCoroutineScope()
    var showLoadingContent by rememberSaveable { mutableStateOf(false) }

    // Saveable, so the advanced-options sheet opens again after a configuration change.
    val showBottomSheetAdvancedOptions = rememberSaveable { mutableStateOf(false) }

    // Created once for this composition with the merge-screen interstitial unit; it is handed only
    // to the success handler.
    val interstitialAdManager = remember { InterstitialAdManager(context, R.string.ad_interstitial_merge_screen) }

    // Initialize the in-app review instance, remembering it across recompositions.
    val inAppReview = remember { InAppReview(context.findActivity()) }

    // Collect the current UI state from the ViewModel.
    val uiState = viewModel.uiState.collectAsState()
    // Handle different UI states (success, error, progress) and respond accordingly.
    LaunchedEffect(uiState.value) {
        // The effect restarts for each distinct uiState value. It passes that value to
        // uiStateResult together with one handler each for success, failure, cancel and loading.
        // All of them share the same dialog flag and progress state, so whichever one runs decides
        // what the dialog shows next.
        viewModel.uiStateResult(
            uiState.value,
            onSuccess = CombineScreenCombineScreenClosure1x1(interstitialAdManager, inAppReview, onNavigateSuccess, showLoadingDialog, loadingProgress),
            onFailure = CombineScreenCombineScreenClosure1x2(context, showLoadingDialog, loadingProgress),
            onCancel = CombineScreenCombineScreenClosure1x3(context, showLoadingDialog, loadingProgress),
            onLoading = CombineScreenCombineScreenClosure1x4(loadingProgress, remainingTime, showLoadingDialog)
        )
    }

    // Every change the view model makes to the selection arrives here as a new list and recomposes
    // Combine with it.
    val selectedSongList = viewModel.selectedMultiSong.collectAsState()
    // Observe if the selected song list is empty and navigate back if it is.
    LaunchedEffect(selectedSongList.value.isEmpty()) {
        // The effect is keyed on the boolean, not on the list, so reordering does not restart it.
        // It runs again only when the list becomes empty or non-empty, for example when the last
        // card is deleted or the screen opens with nothing selected.
        if (selectedSongList.value.isEmpty()) {
            onBack() // Navigates back if the selected song list is empty.
        }
    }

    // Scaffold for the Combine Screen layout.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            // top bar for the screen
            ScreensTopBar(
                title = stringResource(R.string.merge_audios),
                onBack = { isShowBackDialog.value = true },
                actions = {
                    TextButton(onClick = {
                        onBack()
                    }) {
                        // Done calls onBack directly and so skips the exit warning that the back
                        // arrow opens.
                        Text(stringResource(R.string.done))
                    }
                },
            )
        },
        content = {
            LaunchedEffect(scope) {
                showLoadingContent = true
            }
            // Render the Combine composable if there are selected songs in the list.
            if (selectedSongList.value.isNotEmpty()){
                // Combine is composed only while the list has items, so its first-item default and
                // its index lookups start from a non-empty list.
                Combine(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(it),
                    viewModel = viewModel,
                    selectedSongList = selectedSongList.value,
                    isShowingOpenAd = viewModel.isShowingOpenAd,
                    onShowTransitionOption = {
                        showBottomSheetAdvancedOptions.value = true
                    },
                    onSave = CombineScreenCombineScreenClosure4x3(viewModel, selectedSongList, joinAdvancedOptions)
                )
            }
        }
    )

    // Loading dialog shown during audio processing.
    if (showLoadingDialog.value) {
        // Dismissing the dialog does more than close it: it asks the view model to cancel the
        // running merge and hides the dialog right away, without waiting for a cancel state.
        LoadingDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            title = stringResource(R.string.merging_audio),
            text = stringResource(R.string.merging_the_audio_this_may_take_a_while_please_wait),
            loadingProgress = loadingProgress.floatValue,
            remainingTime = remainingTime.longValue,
            onDismissRequest = {
                viewModel.cancelProcess()
                showLoadingDialog.value = false
            }
        )
    }

    // Everything in this block, including the working copy and the slider value, is remembered
    // inside the if. Closing the sheet therefore discards unsaved edits, and the next opening
    // starts again from the committed options.
    if (showBottomSheetAdvancedOptions.value) {
        // The slider works on a tenth of the stored fade duration; a stored 30 shows as 3.0. It is
        // re-created whenever the committed fadeDuration changes.
        val sliderFadeDuration = remember(joinAdvancedOptions.value.fadeDuration) {
            mutableFloatStateOf(joinAdvancedOptions.value.fadeDuration / 10f)
        }
        // This working copy is what the chips and the visibility check edit. It is reset to the
        // committed value whenever that value changes.
        val tempJoinAdvancedOptions = remember(joinAdvancedOptions.value) {
            mutableStateOf(joinAdvancedOptions.value)
        }
        // The hide animation needs this state, and the sheet is bound to it.
        val sheetState = rememberModalBottomSheetState()

        // Hides the bottom sheet and performs an action once it's fully hidden.
        val hideModalBottomSheet: () -> Unit = {
            scope.launch { sheetState.hide() }.invokeOnCompletion {
                // The flag is cleared only after the hide animation has finished and the sheet
                // reports itself not visible. If it were cleared first, the sheet would leave
                // composition in the middle of the animation. If the hide is interrupted while the
                // sheet is still visible, the flag stays true.
                if (!sheetState.isVisible) {
                    showBottomSheetAdvancedOptions.value = false
                }
            }
        }

        // A swipe or a tap outside clears the flag directly without animating. That discards the
        // working copy, just as Cancel does.
        ModalBottomSheet(
            onDismissRequest = { showBottomSheetAdvancedOptions.value = false },
            sheetState = sheetState,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.transition_format), //  transition format
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp
                )

                // The chips receive only the working copy, so picking a transition changes nothing
                // committed until OK is pressed.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // transition format chips
                    CombineScreenCombineScreenClosure7x1x1(tempJoinAdvancedOptions)
                }

                // This is remembered outside AnimatedVisibility, so the same interaction source is
                // kept while the fade controls are hidden and shown again.
                val interactionSource = remember { MutableInteractionSource() }
                // The fade controls depend on the working copy, so they appear as soon as a
                // transition other than NORMAL is picked, before OK.
                AnimatedVisibility(
                    visible = tempJoinAdvancedOptions.value.transition != JoinTransition.NORMAL,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(R.string.fade_duration_seconds), // fade duration label
                            fontWeight = FontWeight.Bold,
                            fontSize = 20.sp
                        )
                        // fade duration slider
                        CombineScreenCombineScreenClosure7x1x2(sliderFadeDuration, interactionSource, tempJoinAdvancedOptions)(this@AnimatedVisibility)
                    }
                }

                // buttons row for transition format
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalAlignment = Alignment.Top,
                ) {
                    // cancel button
                    TextButton(
                        onClick = hideModalBottomSheet
                    ) {
                        // Cancel only hides the sheet. The working copy and the slider value are
                        // forgotten when the block leaves composition.
                        Text(stringResource(R.string.cancel))
                    }
                    // ok button
                    TextButton(
                        onClick = CombineScreenCombineScreenClosure7x1x3x1x1(hideModalBottomSheet, tempJoinAdvancedOptions, sliderFadeDuration, joinAdvancedOptions)
                    ) {
                        // The OK handler receives the hide action, the working copy, the slider
                        // value and the committed state. It is the only place in the sheet where
                        // the committed options can be replaced.
                        Text(stringResource(R.string.ok))
                    }
                }
            }
        }
    }

    // These strings are resolved here during composition and passed as plain values. The last one
    // is the ad unit that the exit dialog uses.
    val exitWithoutSave = stringResource(R.string.exit_without_save)
    val warning = stringResource(R.string.warning)
    val adNativeExitDialog = stringResource(R.string.ad_native_exit_dialog)
    // onExit leaves the screen first and then clears the warning flag.
    val onExit = {
        onBack()
        isShowBackDialog.value = false
    }
    // dialog to exit combine screen without saving
    BackHandlerDialg(isShowBackDialog, title = warning, text = exitWithoutSave, adUnit = adNativeExitDialog, onBack = onExit)

}

/**
 * Description: Displays the main content of the audio combination screen.
 *
 * @param modifier          Modifier to apply to the layout of the composable.
 * @param viewModel         The main ViewModel of the application.
 * @param selectedSongList  List of selected songs to be combined.
 * @param isShowingOpenAd   Indicates if an Open Ad is currently being displayed.
 * @param onShowTransitionOption Callback to show the transition options.
 * @param onSave            Callback to save the combined audio.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun Combine(
    modifier: Modifier,
    viewModel: AppViewModel,
    selectedSongList: List<Music>,
    isShowingOpenAd: Boolean,
    onShowTransitionOption: () -> Unit,
    onSave: () -> Unit,
) {
    // Needed to build the player and to query album names.
    val context = LocalContext.current
    // Used only to give a long-press vibration when a drag starts.
    val feedback = LocalHapticFeedback.current
    // The seek-tracking jobs run in this scope, which stays active as long as Combine is in
    // composition, no matter which effect launched them.
    val coroutineOfSeek = rememberCoroutineScope()

    // Starts at 0.dp and holds the measured bottom-panel height plus 16dp once the panel has been
    // laid out.
    val saveButtonHeightDp = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    // Saveable, and starts as the first song. getOrNull keeps it null instead of throwing if the
    // list is empty.
    val selectedMediaItem = rememberSaveable { mutableStateOf(selectedSongList.getOrNull(0)) }
    // The selected song is matched by uri, so the match survives reordering. With uris [a, b, c]
    // and b selected the index is 1; if b has been removed, indexOf returns -1 and no card shows
    // the playing indicator.
    val selectedMediaItemIndex = remember(selectedSongList, selectedMediaItem.value) {
        derivedStateOf { selectedSongList.map { it.uri }.indexOf(selectedMediaItem.value?.uri) }
    }

    // One player is built per Combine composition and never rebuilt; only its queue changes, in
    // the effect below.
    val player = remember { ExoPlayer.Builder(context).build() }

    // A copy of the player's playing flag, written by DisposableEffectPlay's onPlay, that drives
    // the play/pause icon and the tracking effect.
    val isPlaying = remember { mutableStateOf(false) }
    // A position on one timeline made of all tracks joined together: the durations of the earlier
    // tracks plus the offset in the current one. The slider's range and its seek mapping both read
    // it this way.
    val audioSeekPlay = remember { mutableFloatStateOf(0f) }

    // Index-aligned with selectedSongList. The slider mapping, the progress bars and the tracking
    // jobs all index into this list.
    val audioDurations = remember(selectedSongList) { selectedSongList.map { it.duration } }
    val audioColors = remember(selectedSongList) { selectedSongList.map { ColorUtil.vibrantColor(it.name) } }

    // The upper end of the slider range. It is recomputed on each composition from the remembered
    // durations.
    val allDuration = audioDurations.sum()

    // Runs whenever the list changes, for example after a reorder, a deletion or the first
    // composition, and rebuilds the whole player queue.
    LaunchedEffect(selectedSongList) {
        // Get the current media item's ID before updating the list.
        val currentMediaItemId = player.currentMediaItem?.mediaId?.toLong() ?: 0L

        // The old queue is cleared first so that appending the new one cannot leave duplicate
        // items. Each media id is the song's rowId as a string, and that string is parsed back to
        // a Long both here and in onChangeMedia.
        player.clearMediaItems()
        player.addMediaItems(selectedSongList.map {
            MediaItem.Builder().setMediaId(it.rowId.toString()).setUri(it.uri).build()
        })

        // This finds where the playing song moved to. With rowIds [5, 7, 9] while 7 plays,
        // reordering to [9, 7, 5] gives index 1.
        val indexOfSong = selectedSongList.map { song -> song.rowId }.indexOf(currentMediaItemId)
        // If nothing was playing, the id falls back to 0L; if the song was removed, indexOf gives
        // -1. In both cases this clamps the result to the first item.
        player.seekToDefaultPosition(indexOfSong.coerceAtLeast(0))
        // Called after the queue is built and the start item chosen, so the player prepares the
        // new queue from the right item.
        player.prepare()

        // Update seek when the song list changes.
        coroutineOfSeek.launch(block = CombineScreenCombineClosure1x1(audioDurations, player, audioSeekPlay))
    }

    // Set on the first canDragOver of a drag and cleared in onDragEnd. The haptic effect fires on
    // the false-to-true change.
    val startedDragging = remember { mutableStateOf(false) }

    // Reorderable state for the dragging list.
    val state = rememberReorderableLazyListState(
        onMove = { from, to ->
            viewModel.reorderList(to.index, from.index)
        },
        canDragOver = { _, _ ->
            if (!startedDragging.value) startedDragging.value = true
            true
        },
        onDragEnd = { _, _ -> startedDragging.value = false }
    )

    // A Box lets the bottom panel sit on top of the list. The spacer item at the end of the list
    // makes up for the space the panel covers.
    Box(
        modifier = Modifier.then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Display ad banner if no Open Ad is showing.
            AdmobBanner(adUnitId = stringResource(R.string.ad_banner_merge_screen), show = !isShowingOpenAd)

            // The reorderable modifier and the listState come from the same state object, so the
            // drag gestures and the scrolling stay in step.
            LazyColumn(
                modifier = Modifier.reorderable(state),
                state = state.listState,
            ) {
                // The song itself is the key. Lazy list keys must be unique, so the same Music
                // value cannot appear twice in the list.
                itemsIndexed(selectedSongList, key = { _, item -> item }) { index, audio ->
                    var isDragging = false
                    // The key matches the lazy item key, which the reorder state uses to find the
                    // item being dragged.
                    ReorderableItem(state, key = audio) { dragging ->
                        val elevation = animateDpAsState(if (dragging) 20.dp else 0.dp)
                        // The drag flag is copied into the local variable that the card's
                        // container color reads in this same lambda, so a card being dragged uses
                        // secondaryContainer.
                        isDragging = dragging

                        // The corner and padding checks make only the first card round at the top
                        // and only the last card round at the bottom, so the cards form one block.
                        // A single song is both first and last and gets all four 12dp corners.
                        // onClick receives the song, the player, its index, the durations and the
                        // shared position; onDelete receives the view model and the song.
                        DraggableCard(
                            onClick = CombineScreenCombineClosure2x1x1x2x1x1(audio, player, index, audioDurations, audioSeekPlay),
                            onDelete = CombineScreenCombineClosure2x1x1x2x1x2(viewModel, audio),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    top = if (index != 0) 0.dp else 8.dp,
                                    bottom = if (index != selectedSongList.size - 1) 0.dp else 8.dp,
                                )
                                .shadow(elevation = elevation.value)
                                .border(
                                    1.dp,
                                    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.2f),
                                    RoundedCornerShape(
                                        topStart = if (index != 0) 0.dp else 12.dp,
                                        topEnd = if (index != 0) 0.dp else 12.dp,
                                        bottomStart = if (index != selectedSongList.size - 1) 0.dp else 12.dp,
                                        bottomEnd = if (index != selectedSongList.size - 1) 0.dp else 12.dp
                                    )
                                )
                                .padding(
                                    top = 0.dp,
                                    bottom = if (index != selectedSongList.size - 1) 0.dp else 8.dp,
                                ),
                            colors = CardDefaults.cardColors(containerColor = if (isDragging) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.onPrimary),
                            shape = RoundedCornerShape(
                                topStart = if (index != 0) 0.dp else 12.dp,
                                topEnd = if (index != 0) 0.dp else 12.dp,
                                bottomStart = if (index != selectedSongList.size - 1) 0.dp else 12.dp,
                                bottomEnd = if (index != selectedSongList.size - 1) 0.dp else 12.dp
                            ),
                        ) {
                            Column(modifier = Modifier.padding(8.dp)) {
                                // The vertical padding is larger on the outer edges: 8dp above the
                                // first row and below the last row, 4dp everywhere else.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            start = 16.dp,
                                            end = 16.dp,
                                            top = if (index == 0) 8.dp else 4.dp,
                                            bottom = if (index == selectedSongList.size - 1) 8.dp else 4.dp,
                                        ),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // drag handle
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_drag_vertical),
                                        contentDescription = stringResource(R.string.drag_handle),
                                        modifier = Modifier
                                            .padding(end = 12.dp)
                                            .detectReorder(state),
                                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                                    )
                                    // weight(1f) gives this text column all the width left between
                                    // the drag handle and the two arrow buttons.
                                    Column(
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(vertical = 8.dp),
                                        horizontalAlignment = Alignment.Start,
                                        verticalArrangement = Arrangement.Center
                                    ) {
                                        // audio name
                                        TextAudioData(
                                            text = audio.name,
                                            fontSize = 10.sp
                                        )
                                        // audio format
                                        TextAudioData(
                                            text = audio.mimeType.audioFormat,
                                            fontSize = 10.sp
                                        )
                                        // audio album
                                        TextAudioData(
                                            text = remember(audio.albumUri) { audio.album(context) },
                                            fontSize = 10.sp
                                        )
                                        // audio duration
                                        TextAudioData(
                                            text = audio.duration.toStringTime,
                                            fontSize = 10.sp
                                        )
                                        // audio playing indicator
                                        AudioPlayingIndicator(visibility = selectedMediaItemIndex.value == index, text = stringResource(R.string.playing), fontSize = 12.sp)
                                    }

                                    // For index i > 0 this passes (i - 1, i) to reorderList. The
                                    // first item wraps around: in a list of 4 it passes (3, 0).
                                    // The button is disabled when only one song remains.
                                    IconButton(
                                        onClick = {
                                            val fromIndex = if (index == 0) selectedSongList.size - 1 else index - 1
                                            val toIndex = if (index == 0) 0 else index
                                            viewModel.reorderList(fromIndex, toIndex)
                                        },
                                        enabled = selectedSongList.size != 1
                                    ) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.round_keyboard_arrow_up_24),
                                            contentDescription = stringResource(R.string.arrow_up),
                                            tint = MaterialTheme.colorScheme.primary
                                        )
                                    }

                                    // This mirrors the up arrow: for any index but the last it
                                    // passes (i + 1, i). The last item wraps around, so in a list
                                    // of 4 it passes (0, 3).
                                    IconButton(
                                        onClick = {
                                            val fromIndex = if (index == selectedSongList.size - 1) 0 else index + 1
                                            val toIndex = if (index == selectedSongList.size - 1) selectedSongList.size - 1 else index
                                            viewModel.reorderList(fromIndex, toIndex)
                                        },
                                        enabled = selectedSongList.size != 1
                                    ) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.round_keyboard_arrow_down_24),
                                            contentDescription = stringResource(R.string.arrow_down),
                                            tint = MaterialTheme.colorScheme.primary
                                        )
                                    }
                                }
                                // A fixed 30dp box for the track's progress bar. The clip comes
                                // before the inner padding, so the rounded corners apply to the
                                // whole box.
                                Box(
                                    modifier = Modifier
                                        .padding(horizontal = 8.dp)
                                        .fillMaxWidth()
                                        .height(30.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .padding(4.dp)
                                ) {
                                    // Given the full duration list and its own index, not just its
                                    // own duration, so the bar can work out which part of the
                                    // shared timeline belongs to this track.
                                    AudioProgressAnim(
                                        player,
                                        index = index,
                                        color = audioColors[index],
                                        duration = audioDurations,
                                        sliderSeek = audioSeekPlay
                                    )
                                }
                            }
                        }
                    }
                }
                // This trailing spacer is as tall as the bottom panel plus 16dp, so the last card
                // can scroll above the panel instead of staying under it.
                item {
                    Box(modifier = Modifier.height(saveButtonHeightDp.value))
                }
            }
        }

        // The same sum as allDuration, wrapped in derivedStateOf and re-created when the list
        // changes. It is shown as the total time under the slider.
        val selectedSongsListDuration by remember(selectedSongList) {
            derivedStateOf {
                selectedSongList.sumOf { it.duration }
            }
        }

        // Each time the panel is laid out, its pixel height is turned into dp and 16dp is added.
        // With 300px at density 2.0 that gives 150dp + 16dp = 166dp for the list spacer.
        Surface(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .onGloballyPositioned { coordinates ->
                saveButtonHeightDp.value = with(density) {
                    coordinates.size.height.toDp() + 16.dp
                }
            },
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            shadowElevation = 10.dp,
        ) {
            // Controls for audio playback, seek, and combine settings.
            // This includes playback buttons, seek slider, transition options, and save button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The slider and its custom thumb closure share this source, so the thumb can
                // respond to the slider's presses and drags.
                val interactionSource = remember { MutableInteractionSource() }
                // seek slider component
                Slider(
                    value = audioSeekPlay.floatValue,
                    onValueChange = { newValue: Float ->
                        audioSeekPlay.floatValue = newValue
                        // Find the track holding the new position and seek inside it.
                        var position = newValue.toLong()
                        var trackIndex = 0
                        while (trackIndex < audioDurations.lastIndex && position >= audioDurations[trackIndex]) {
                            // A global position becomes a track and an offset by subtracting whole
                            // earlier tracks. With durations [3000, 5000, 2000] the value 6500
                            // gives seekTo(1, 3500). The loop stops at the last index, so 10000
                            // gives seekTo(2, 2000) and never moves past the last track. seekTo
                            // reads the offset as milliseconds.
                            position -= audioDurations[trackIndex]
                            trackIndex++
                        }
                        player.seekTo(trackIndex, position)
                    },
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .requiredHeight(24.dp),
                    interactionSource = interactionSource,
                    valueRange = 0f..allDuration.toFloat(),
                    thumb = CombineScreenCombineClosure2x3x1x2(interactionSource),
                    track = CombineScreenCombineClosure2x3x1x3(audioDurations, audioColors)
                )

                // displays the total duration of all selected tracks
                Text(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 8.dp),
                    text = selectedSongsListDuration.toStringTime,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // The centered row holds the transport buttons. The advanced-options button is
                // aligned to the end of the same Box, on top of that row, so the row stays
                // centered.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 30.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The previous and next handlers receive the player, the durations and the
                    // shared position, so the slider can follow a track change. Their enabled
                    // flags are read from the player when this composes.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(
                            24.dp,
                            Alignment.CenterHorizontally
                        ),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // previous button to go to the previous media item in the list
                        IconButton(
                            onClick = {
                                CombineScreenCombineClosure2x3x1x4x1x1(player, audioDurations, audioSeekPlay)()
                            },
                            enabled = player.hasPreviousMediaItem(),
                            colors = IconButtonDefaults.iconButtonColors(
                                contentColor = MaterialTheme.colorScheme.primary
                            )
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_previous),
                                contentDescription = stringResource(R.string.previous_item)
                            )
                        }

                        // play/pause button for the current media item
                        IconButton(
                            onClick = CombineScreenCombineClosure2x3x1x4x1x2(player),
                            modifier = Modifier.border(1.dp, MaterialTheme.colorScheme.primary, CircleShape),
                            colors = IconButtonDefaults.iconButtonColors(
                                contentColor = MaterialTheme.colorScheme.primary
                            )
                        ) {
                            // displays a pause icon if the player is currently playing, otherwise displays a play icon
                            if (isPlaying.value) {
                                Icon(
                                    painter = painterResource(id = R.drawable.round_pause_24),
                                    contentDescription = stringResource(R.string.pause_description)
                                )
                            } else {
                                Icon(
                                    painter = painterResource(id = R.drawable.round_play_arrow_24),
                                    contentDescription = stringResource(R.string.play_preview_description)
                                )
                            }
                        }

                        // hasNextMediaItem is false on the last queue item, and in that case the
                        // button is disabled.
                        IconButton(
                            onClick = {
                                CombineScreenCombineClosure2x3x1x4x1x4(player, audioDurations, audioSeekPlay)()
                            },
                            enabled = player.hasNextMediaItem(),
                            colors = IconButtonDefaults.iconButtonColors(
                                contentColor = MaterialTheme.colorScheme.primary
                            )
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_next),
                                contentDescription = stringResource(R.string.next_item)
                            )
                        }
                    }

                    // advanced options button/icon
                    IconButton(
                        modifier = Modifier
                            .align(Alignment.CenterEnd),
                        onClick = onShowTransitionOption
                    ) {
                        // The image has no content description, so the icon button carries no
                        // spoken label.
                        Image(
                            painter = painterResource(id = R.drawable.ic_args),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                        )
                    }
                }

                // button to save the combined audio
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    onClick = onSave,
                    enabled = if (selectedSongList.size > 1) true else false
                ) {
                    // The merge button calls onSave and is enabled only when more than one song is
                    // selected, so a single track cannot be merged.
                    Text(stringResource(R.string.merge))
                }
            }
        }
    }

    // Keep the playing flag and the selected item in sync with the player.
    DisposableEffectPlay(
        player,
        onPlay = { isPlaying.value = it },
        onChangeMedia = { media ->
            selectedSongList.firstOrNull { it.rowId == media?.mediaId?.toLong() }?.let {
                // Only a media id that parses to a rowId in the current list changes the
                // selection. A null item, or an id that is not in the list, leaves the previous
                // selection as it was.
                selectedMediaItem.value = it
            }
        }
    )

    // Effect to manage audio playback using the remembered ExoPlayer instance.
    LaunchedEffect(isPlaying.value) {
        // This launches in the remembered coroutineOfSeek scope on the IO dispatcher, not in the
        // effect's own scope. The job is therefore not cancelled when the effect restarts because
        // isPlaying changed; it stops only when that scope leaves composition or the closure ends.
        coroutineOfSeek.launch(Dispatchers.IO, block = CombineScreenCombineClosure5x1(isPlaying, audioDurations, player, selectedMediaItemIndex, audioSeekPlay))
    }

    // Provide haptic feedback when dragging starts.
    LaunchedEffect(startedDragging.value) {
        // Only the change to true triggers the vibration; resetting the flag in onDragEnd re-runs
        // the effect without one.
        if (startedDragging.value) {
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }
}

/**
 * A text composable used to display informational text.
 *
 * @param text     The text to be displayed.
 */
@Composable
fun TextInformation(text: String) {
    // The fixed 0.6 alpha and light weight make this text look secondary next to the regular text.
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        fontSize = 12.sp,
        fontWeight = FontWeight.Light,
    )
}

// Closes the loading dialog and shows the given message.
internal fun onFinishProcessWithMessage(
    context: Context,
    showLoadingDialog: MutableState<Boolean>,
    loadingProgress: MutableFloatState,
    message: Int
) {
    // The dialog is hidden before the toast appears, so the message does not show up under an open
    // dialog.
    showLoadingDialog.value = false
    // message is a string resource id, and Toast resolves it through the given context.
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    // Progress is reset last, so the next merge's dialog starts from an empty bar.
    loadingProgress.floatValue = 0f
}

/** The format's title (MP3, AAC ...) of this mime type, or the mime subtype when none matches. */
internal val String?.audioFormat: String?
    get() = AudioFormat.list.find { it.mimeType == this }?.title ?: this?.substringAfter('/')?.uppercase()

/** The album's name, read from the media store row that [Music.albumUri] points at. */
internal fun Music.album(context: Context): String? = albumUri?.let { uri ->
    runCatching {
        // This reads only the ALBUM column and takes it from the first row; an empty cursor gives
        // null. use closes the cursor. A null albumUri, a null cursor or any exception thrown by
        // the query also gives null, because runCatching catches it.
        context.contentResolver.query(uri, arrayOf(MediaStore.Audio.AlbumColumns.ALBUM), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
    }.getOrNull()
}

// Composable singletons of the joiner: add more, cancel, confirm, previous, next, effects, merge audios.
internal val lambda1: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Add,
        contentDescription = null
    )
    Text(
        text = stringResource(R.string.add_more),
        modifier = Modifier.padding(start = 4.dp)
    )
}

/**
 * The cancel label comes from the platform's android.R.string.cancel, not from the app's own
 * R.string.cancel used in the sheet.
 */
internal val lambda2: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(
        id = android.R.string.cancel,
    ))
}

/**
 * A confirm label meant for a button's RowScope content.
 */
internal val lambda3: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(
        id = R.string.confirm
    ))
}

/**
 * The previous-track icon has no content description, so whatever uses it has to provide any
 * label.
 */
internal val lambda4: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_play_previous),
        contentDescription = null
    )
}

/**
 * The next-track icon, likewise without a content description.
 */
internal val lambda5: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_play_next),
        contentDescription = null
    )
}

/**
 * The effects icon, likewise without a content description.
 */
internal val lambda6: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_effect_magic),
        contentDescription = null
    )
}

/**
 * A merge-audios label meant for a button's RowScope content.
 */
internal val lambda7: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(
        id = R.string.merge_audios
    ))
}
