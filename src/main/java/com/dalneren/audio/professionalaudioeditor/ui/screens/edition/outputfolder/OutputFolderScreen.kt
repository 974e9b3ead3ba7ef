/*
 * Shows the app's output audio files as a pager with one page per OutputPage, and plays them with
 * a single ExoPlayer that is shared by all pages. Page changes and changes to the view model's
 * output list reload the player queue through collectPagerState, and a polling effect keeps the
 * shown position in step while audio plays. Rename and delete go through FileUtil. When the system
 * must approve the write, intentSenderOption records which operation is waiting, and the
 * IntentSender launcher finishes it with currentOptionAudio. A search bar, a rename dialog, a
 * delete dialog, a ringtone-permission dialog and a bottom banner sit on top of the list.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.OutputPage
import com.dalneren.audio.professionalaudioeditor.data.Pages
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.AppEditDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.PageHeader
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils.dispatchPlayPause
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Values for intentSenderOption that tell the launcher result which pending operation to finish;
 * the screen uses -1 when nothing is pending.
 */
const val INTENT_SENDER_RENAME = 0
const val INTENT_SENDER_DELETE = 1

@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("UnsafeOptInUsageError")
@Composable
fun OutputFolderScreen(
    viewModel: AppViewModel,
    onBack: () -> Unit,
    selectedPage: OutputPage
) {

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on selectedPage, so a new selectedPage from the caller replaces the saved page instead
    // of keeping the old one.
    val currentOutputPage = rememberSaveable(selectedPage) {
        mutableStateOf(selectedPage)
    }

    // The starting pager page is the enum ordinal, so the order of OutputPage entries must match
    // the order of the pager pages.
    val pagerState = rememberPagerState(
        initialPage = selectedPage.ordinal,
        pageCount = OutputFolderScreenOutputFolderScreenPagerStateClosure
    )

    val listAllAudiosOutput = viewModel.allAudioOutputList.collectAsState()


    val searchQuery = remember { mutableStateOf("") }
    val isOpenSearchBarBottomSheet = remember { mutableStateOf(false) }

    val onDeleteDialogVisible = remember { mutableStateOf(false) }

    // The audio the user last opened options for, saved across configuration changes; it is shared
    // by the rename and delete dialogs and by the permission launcher result.
    val currentOptionAudio = rememberSaveable(init = OutputFolderScreenOutputFolderScreenCurrentOptionAudioClosure2)
    val showRenameDialog = remember { mutableStateOf(false) }
    val showDialogAskPermissionSetRingtone = remember { mutableStateOf(false) }


    val requester = remember { FocusRequester() }
    // Holds INTENT_SENDER_RENAME or INTENT_SENDER_DELETE while a system write request may be
    // pending, or -1 otherwise.
    var intentSenderOption by remember { mutableIntStateOf(-1) }


    val shareLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        OutputFolderScreenOutputFolderScreenShareLauncherClosure
    )


    // Completes a rename or delete once the user has granted the system write request
    val launcherRequestPermissionForRenameOrDelete =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            // Any other result code leaves intentSenderOption and currentOptionAudio as they were.
            if (it.resultCode == Activity.RESULT_OK) {
                when (intentSenderOption) {
                    INTENT_SENDER_RENAME -> {
                        // onConfirm has already copied the audio with the typed name, so
                        // audio.name here is the new name, and the rename is repeated with it now
                        // that access is granted.
                        currentOptionAudio.value?.let { audio ->
                            val displayNameOrUnknownString =
                                audio.name ?: context.getString(R.string.unknown)
                            FileUtil.rename(
                                context,
                                audio,
                                newName = displayNameOrUnknownString
                            )
                            currentOptionAudio.value = null
                            // The selection is cleared and the output list reloaded, which in turn
                            // restarts the effect that rebuilds the player queue.
                            viewModel.updateOutputMedias()
                        }
                    }

                    INTENT_SENDER_DELETE -> {
                        // Deletes whatever audio is selected when the result arrives; it may be
                        // null, and this code passes it through as is.
                        FileUtil.delete(
                            context,
                            currentOptionAudio.value,
                            onDelete = OutputFolderScreenOutputFolderScreenLauncherRequestPermissionForRenameOrDeleteClosure1x2(viewModel, context)
                        )
                    }
                }
                // Reset after either branch so that a later result is not matched to the finished
                // operation.
                intentSenderOption = -1
            }
        }


    // Back presses are taken over only while the search bar is open and go to ClearSearchAction
    // with the search flag and query; otherwise they fall through to the normal back handling.
    BackHandler(enabled = isOpenSearchBarBottomSheet.value, onBack = ClearSearchAction(isOpenSearchBarBottomSheet, searchQuery))



    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.output_folder),
                onBack = onBack,
            ) {
                TopBarNavigationIcon(isOpenSearchBarBottomSheet)
            }

            SearchBarAnimatedVisibility(isOpenSearchBarBottomSheet, requester, searchQuery, viewModel)
        }
    ) { contentPadding ->


        val player = remember {
            // One player is kept for the whole screen and is not rebuilt on recomposition.
            ExoPlayer.Builder(context).build().apply {
                // Playback stops at the end of each audio instead of moving on to the next queued
                // item.
                pauseAtEndOfMediaItems = true
            }
        }

        val density = LocalDensity.current

        // Filled in by BannerHeightMeasurer and used as the Column's bottom padding, so the list
        // ends above the banner rather than under it.
        val topBannerHeight = remember { mutableStateOf(0.dp) }


        val isPlaying = remember { mutableStateOf(false) }
        // Recreated whenever the player's current item differs from the last key, which keeps the
        // highlighted row in step with the player.
        val currentMediaItem = remember(player.currentMediaItem) {
            mutableStateOf(player.currentMediaItem)
        }

        // Keyed on the page, so switching pages starts the shown position at 0.
        val currentPositionMs = remember(currentOutputPage.value) {
            mutableLongStateOf(0L)
        }


        val allListState = rememberLazyListState()
        val compressedListState = rememberLazyListState()
        val convertedListState = rememberLazyListState()
        val cutListState = rememberLazyListState()
        val mergedListState = rememberLazyListState()
        val audiosFromVideosListState = rememberLazyListState()
        val recordedListState = rememberLazyListState()
        val mixedListState = rememberLazyListState()
        val equalizedListState = rememberLazyListState()

        // Picks the scroll state of the visible page. Each page keeps its own state, so scroll
        // positions survive page switches.
        val currentListState = mapOf(
            OutputPage.All to allListState,
            OutputPage.Compressed to compressedListState,
            OutputPage.Converted to convertedListState,
            OutputPage.Cut to cutListState,
            OutputPage.Merged to mergedListState,
            OutputPage.AudiosFromVideos to audiosFromVideosListState,
            OutputPage.Recorded to recordedListState,
            OutputPage.Equalized to equalizedListState,
            OutputPage.Mixed to mixedListState
        )[currentOutputPage.value]

        // Remembered per page, so the derived condition reads the list state of the page now
        // shown.
        val showPageHeader by remember(currentOutputPage.value) {
            derivedStateOf(PageHeaderVisibleCondition(currentListState))
        }

        val showPageHeaderShadow by remember(currentOutputPage.value) {
            derivedStateOf(PageHeaderShadowCondition(currentListState))
        }


        // Reloads the player's queue with the audios of the page shown, and again when the list changes
        LaunchedEffect(pagerState, listAllAudiosOutput.value) {
            collectPagerState(pagerState, player, coroutineScope, isPlaying, currentOutputPage, listAllAudiosOutput)
        }

        // Runs again each time the search bar opens or closes.
        LaunchedEffect(isOpenSearchBarBottomSheet.value) {
            requestSearchFocus(requester, viewModel, isOpenSearchBarBottomSheet)
        }



        // The Unit key runs this effect once for the life of this composition; the cleanup and
        // listener setup come from ExoPlayerDisposableEffect.
        DisposableEffect(Unit, effect = ExoPlayerDisposableEffect(context, player, isPlaying))


        // Keeps the shown playback position up to date while audio plays
        LaunchedEffect(isPlaying.value) {
            // The effect restarts whenever isPlaying changes. The loop samples the player every
            // 100 ms and exits once playback stops, so the position stays at its last sample while
            // paused.
            while (isPlaying.value) {
                currentPositionMs.longValue = player.currentPosition
                delay(100)
            }
        }


        Box(
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize()
        ) {

            Column(
                modifier = Modifier
                    .padding(bottom = topBannerHeight.value)
            ) {
                // The header collapses to 0 dp while searching or when showPageHeader is false,
                // and animateContentSize animates the change of height.
                PageHeader(
                    modifier = Modifier
                        .animateContentSize()
                        .height(
                            if (isOpenSearchBarBottomSheet.value || !showPageHeader) 0.dp else 58.dp
                        )
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    pages = OutputPage.entries.toTypedArray<Pages>(),
                    selectedPage = currentOutputPage.value,
                    fontSize = 14.sp,
                    shadowElevation = if (showPageHeaderShadow) 0.dp else 4.dp,
                    onSelectedPege = ScrollToPageEffect(pagerState),
                    state = pagerState
                )


                // Swiping between pages is turned off while searching, so results stay on the page
                // where the search began.
                HorizontalPager(
                    state = pagerState,
                    userScrollEnabled = !isOpenSearchBarBottomSheet.value
                ) { page ->
                    OutputFolderPageContent(
                        allListState,
                        compressedListState,
                        convertedListState,
                        cutListState,
                        mergedListState,
                        audiosFromVideosListState,
                        recordedListState,
                        equalizedListState,
                        mixedListState,
                        currentOptionAudio,
                        listAllAudiosOutput,
                        currentMediaItem,
                        currentPositionMs,
                        isPlaying,
                        isOpenSearchBarBottomSheet,
                        player,
                        showRenameDialog,
                        context,
                        showDialogAskPermissionSetRingtone,
                        shareLauncher,
                        onDeleteDialogVisible,
                        page
                    )
                }
            }


            // Hidden while the view model reports that an open ad is showing.
            AdmobBanner(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onGloballyPositioned(BannerHeightMeasurer(density, topBannerHeight)),
                adUnitId = stringResource(R.string.ad_banner_output_screen),
                show = !viewModel.isShowingOpenAd
            )
        }
    }



    if (showRenameDialog.value) {
        // Keyed on the selected audio, so opening the dialog for another file starts the field
        // from that file's name without extension, or empty when nothing is selected.
        var fileRenameResult by remember(currentOptionAudio.value) {
            mutableStateOf(
                currentOptionAudio.value?.nameWithoutExtension ?: ""
            )
        }


        AppEditDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            value = fileRenameResult,
            placeholder = currentOptionAudio.value?.name ?: "",
            onValueChange = { fileRenameResult = it },
            title = stringResource(R.string.rename),
            enableConfirmButton = fileRenameResult.isNotBlank(),
            onDismissRequest = { showRenameDialog.value = false },
            onConfirm = {

                currentOptionAudio.value?.let { audio ->
                    intentSenderOption = INTENT_SENDER_RENAME

                    // The new name is stored before the call. If the system asks for permission,
                    // the launcher result has only currentOptionAudio to read it from.
                    currentOptionAudio.value = audio.copy(
                        name = fileRenameResult
                    )

                    // When no permission is needed, FileUtil handles the rename directly;
                    // otherwise the IntentSender is passed to the launcher. The dialog closes
                    // either way.
                    FileUtil.rename(context,
                        audio,
                        newName = fileRenameResult,
                        onPermissionRequired = IntentSenderLauncherCallback(launcherRequestPermissionForRenameOrDelete)
                    )
                }
                showRenameDialog.value = false
            }
        )
    }



    // Confirming closes the dialog, marks delete as the pending operation, and asks FileUtil to
    // delete, going through the launcher if the system requires approval.
    if (onDeleteDialogVisible.value) {
        AppDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            title = stringResource(R.string.delete_audio),
            text = stringResource(R.string.do_you_really_want_to_delete, currentOptionAudio.value?.name ?: ""),
            confirmButtonText = stringResource(R.string.delete),
            dismissButtonText = stringResource(android.R.string.cancel),
            onDismissRequest = {
                onDeleteDialogVisible.value = false
            },
            onConfirmClick = {
                onDeleteDialogVisible.value = false
                intentSenderOption = INTENT_SENDER_DELETE
                FileUtil.delete(
                    context = context,
                    audio = currentOptionAudio.value,
                    onPermissionRequired = IntentSenderLauncherCallback(launcherRequestPermissionForRenameOrDelete),
                    onDelete = OutputFolderScreenOutputFolderScreenClosure8x2(viewModel, context)
                )
            }
        )
    }


    // Shown only on API 23 and above, the versions that have a separate screen for modifying
    // system settings.
    if (showDialogAskPermissionSetRingtone.value && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
        AppDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            title = stringResource(R.string.permission_is_required),
            text = stringResource(R.string.setting_ringtone_permission),
            confirmButtonText = stringResource(R.string.grant),
            dismissButtonText = stringResource(android.R.string.cancel),
            onDismissRequest = {
                showDialogAskPermissionSetRingtone.value = false
            },
            onConfirmClick = {

                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                    // The package URI opens that settings screen for this app, not the general
                    // list. The intent goes through shareLauncher, so its result is handled by
                    // that launcher's callback.
                    data = Uri.parse("package:${context.packageName}")
                }
                shareLauncher.launch(intent)
                showDialogAskPermissionSetRingtone.value = false
            }
        )
    }


}

// Plays or pauses the tapped audio, switching the player to it first when it is not the current one
internal fun onPlay(
    exoPlayer: ExoPlayer,
    currentPosition: MutableLongState,
    currentMediaItem: MutableState<MediaItem?>,
    music: Music,
    index: Int
) {
    // Queue items are matched to rows by mediaId equal to the row's rowId as text. Tapping the
    // current audio only toggles playback.
    if (exoPlayer.currentMediaItem?.mediaId == music.rowId.toString()) {
        exoPlayer.dispatchPlayPause()
    } else {
        // For a different audio, the shown position is reset and playback paused before seeking.
        // index must be the audio's position in the player queue. For example, tapping the third
        // row seeks to item 2 at 0 ms and then toggles.
        currentPosition.longValue = 0L
        exoPlayer.pause()
        exoPlayer.seekTo(index, 0L)
        exoPlayer.dispatchPlayPause()
    }
    // Reads back from the player after the change, so the state reflects the item actually
    // selected.
    currentMediaItem.value = exoPlayer.currentMediaItem
}


@Composable
fun ListContent(
    modifier: Modifier,
    items: List<Music>,
    state: androidx.compose.foundation.lazy.LazyListState,
    currentPosition: Long,
    onChangeCurrentPosition: (Long) -> Unit,
    isPlaying: Boolean,
    onPlay: (Int, Music) -> Unit,
    currentMediaItem: MediaItem?,
    isOpenSearchBar: Boolean,
    onRename: (Music) -> Unit,
    onSetRingtone: (Music) -> Unit,
    onShare: (Music) -> Unit,
    onDelete: (Music) -> Unit,
) {
    Box(modifier = modifier) {
        if (items.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state,
                contentPadding = PaddingValues(bottom = 16.dp)
            ) {
                // Rows are keyed by rowId, so row state follows its audio when the list changes.
                // SongListItem receives the whole list, and the lambda it returns is called with
                // this item scope and index to draw the one row.
                itemsIndexed(items, key = { _, music -> music.rowId }) { index, _ ->
                    SongListItem(
                        items,
                        currentMediaItem,
                        onPlay,
                        onRename,
                        onSetRingtone,
                        onShare,
                        onDelete,
                        currentPosition,
                        OutputFolderScreenListContentClosure1x1x2x1x1x4x1x1x1(onChangeCurrentPosition),
                        isPlaying
                    )(this, index)
                }
            }
        } else {
            // With the search bar closed, an empty list means the folder has no audio; with it
            // open, the search found nothing. The block is lifted 100 dp above center.
            EmptyListContent(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .offset(y = -(100.dp))
                    .align(Alignment.Center),
                isEmptyQuery = !isOpenSearchBar
            )
        }
    }
}


@Composable
private fun EmptyListContent(
    modifier: Modifier,
    isEmptyQuery: Boolean,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Large black headline, followed by a smaller line that explains the empty state.
        Text(
            stringResource(if (isEmptyQuery) R.string.no_audio_found else R.string.no_results),
            fontSize = 32.sp,
            fontWeight = FontWeight.Black
        )
        Text(
            stringResource(if (isEmptyQuery) R.string.no_audio_found_in_this_folder else R.string.try_altering_search_terms_output)
        )
    }
}


@Composable
fun DropdownMenu(
    painter: Painter,
    text: String,
    onClick: () -> Unit,
) {
    // One menu entry with a bold small label and a 16 dp leading icon with no content description,
    // padded 20 dp on each side.
    DropdownMenuItem(
        text = {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        },
        onClick = onClick,
        leadingIcon = {
            Icon(
                painter = painter,
                null,
                modifier = Modifier
                    .size(16.dp)
            )
        },
        contentPadding = PaddingValues(
            horizontal = 20.dp
        )
    )
}
