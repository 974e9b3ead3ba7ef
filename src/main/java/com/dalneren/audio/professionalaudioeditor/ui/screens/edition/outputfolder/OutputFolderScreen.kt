package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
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
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenu as MaterialDropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.R
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.OutputPage
import com.dalneren.audio.professionalaudioeditor.ui.components.AdmobBanner
import com.dalneren.audio.professionalaudioeditor.ui.components.AppDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.AppEditDialog
import com.dalneren.audio.professionalaudioeditor.ui.components.PageHeader
import com.dalneren.audio.professionalaudioeditor.ui.components.ScreensTopBar
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil
import com.dalneren.audio.professionalaudioeditor.util.Utils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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

    var currentOutputPage by rememberSaveable(selectedPage) {
        mutableStateOf(selectedPage)
    }

    val pagerState = rememberPagerState(
        initialPage = selectedPage.ordinal,
        pageCount = { OutputPage.values().size }
    )

    val listAllAudiosOutput by viewModel.allAudioOutputList.collectAsState()


    var searchQuery by remember { mutableStateOf("") }
    var isOpenSearchBarBottomSheet by remember { mutableStateOf(false) }

    var onDeleteDialogVisible by remember { mutableStateOf(false) }

    var currentOptionAudio by rememberSaveable { mutableStateOf<Music?>(null) }
    var showRenameDialog by remember { mutableStateOf(false) }
    var showDialogAskPermissionSetRingtone by remember { mutableStateOf(false) }


    val requester = remember { FocusRequester() }
    var intentSenderOption by remember { mutableIntStateOf(-1) }


    val shareLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
    }


    // Completes a rename or delete once the user has granted the system write request
    val launcherRequestPermissionForRenameOrDelete =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                when (intentSenderOption) {
                    INTENT_SENDER_RENAME -> {
                        currentOptionAudio?.let { audio ->
                            val displayNameOrUnknownString =
                                audio.name ?: context.getString(R.string.unknown)
                            FileUtil.rename(
                                context,
                                audio,
                                newName = displayNameOrUnknownString
                            )
                            currentOptionAudio = null
                            viewModel.updateOutputMedias()
                        }
                    }

                    INTENT_SENDER_DELETE -> {
                        FileUtil.delete(
                            context,
                            currentOptionAudio
                        ) {
                            viewModel.updateOutputMedias()
                        }
                    }
                }
                intentSenderOption = -1
            }
        }


    BackHandler(enabled = isOpenSearchBarBottomSheet) {
        if (isOpenSearchBarBottomSheet) {
            searchQuery = ""
            isOpenSearchBarBottomSheet = false
        }
    }



    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            ScreensTopBar(
                title = stringResource(R.string.output_folder),
                onBack = onBack,
            ) {
                IconButton(onClick = { isOpenSearchBarBottomSheet = true }) {
                    Icon(Icons.Default.Search, contentDescription = null)
                }
            }

            Surface(
                modifier = Modifier
                    .systemBarsPadding(),
                color = MaterialTheme.colorScheme.background,
            ) {

                if (isOpenSearchBarBottomSheet) {
                    OutlinedTextField(
                        value = searchQuery,
                        onValueChange = {
                            searchQuery = it
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(requester),
                        singleLine = true,
                        trailingIcon = {
                            IconButton(onClick = {
                                searchQuery = ""
                                isOpenSearchBarBottomSheet = false
                            }) {
                                Icon(Icons.Default.Close, contentDescription = null)
                            }
                        }
                    )
                }
            }
        }
    ) { contentPadding ->


        val player = remember {
            ExoPlayer.Builder(context).build().apply {
                pauseAtEndOfMediaItems = true
            }
        }

        val density = LocalDensity.current

        var topBannerHeight by remember { mutableStateOf(0.dp) }


        var isPlaying by remember { mutableStateOf(false) }
        var currentMediaItem by remember(player.currentMediaItem) {
            mutableStateOf(player.currentMediaItem)
        }

        var currentPositionMs by remember(currentOutputPage) {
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
        )[currentOutputPage]

        val showPageHeader by remember(currentOutputPage) {
            derivedStateOf {
                (currentListState?.firstVisibleItemIndex ?: 0) > 0
            }
        }

        val showPageHeaderShadow by remember(currentOutputPage) {
            derivedStateOf {
                (currentListState?.firstVisibleItemIndex ?: 0) > 0
            }
        }


        // Plays or pauses the tapped audio, switching the player to it first when it is not the current one
        fun onPlay(music: Music, index: Int) {
            if (player.currentMediaItem?.mediaId == music.rowId.toString()) {
                Utils.dispatchPlayPause(player)
            } else {
                currentPositionMs = 0L
                player.pause()
                player.seekTo(index, 0L)
                Utils.dispatchPlayPause(player)
            }
            currentMediaItem = player.currentMediaItem
        }


        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }.collect { page ->
                currentOutputPage = OutputPage.entries[page]
                player.pause()
                isPlaying = false
                coroutineScope.launch {
                    player.setMediaItems(
                        listAllAudiosOutput.map { music ->
                            MediaItem.Builder()
                                .setMediaId(music.rowId.toString())
                                .setUri(
                                    ContentUris.withAppendedId(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        music.rowId
                                    )
                                )
                                .build()
                        }
                    )
                    player.prepare()
                }
            }
        }

        LaunchedEffect(isOpenSearchBarBottomSheet) {
            if (isOpenSearchBarBottomSheet)
                requester.requestFocus()

        }



        DisposableEffect(Unit) {
            val listener = object : Player.Listener {
                override fun onIsPlayingChanged(playing: Boolean) {
                    isPlaying = playing
                }
            }
            player.addListener(listener)
            onDispose {
                player.removeListener(listener)
                player.release()
            }
        }


        // Keeps the shown playback position up to date while audio plays
        LaunchedEffect(isPlaying) {
            while (isPlaying) {
                currentPositionMs = player.currentPosition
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
                    .padding(bottom = topBannerHeight)
            ) {
                PageHeader(
                    modifier = Modifier
                        .animateContentSize()
                        .height(
                            if (isOpenSearchBarBottomSheet || !showPageHeader) 0.dp else 58.dp
                        )
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    pages = OutputPage.entries.toTypedArray(),
                    selectedPage = currentOutputPage,
                    fontSize = 14.sp,
                    elevation = if (showPageHeaderShadow) 0.dp else 4.dp,
                    onPageSelected = { page ->
                        pagerState.animateScrollToPage(page.ordinal)
                    },
                    pagerState = pagerState
                )


                HorizontalPager(
                    state = pagerState,
                    userScrollEnabled = !isOpenSearchBarBottomSheet
                ) { page ->

                    val listState = when (OutputPage.entries[page]) {
                        OutputPage.All -> allListState
                        OutputPage.Compressed -> compressedListState
                        OutputPage.Converted -> convertedListState
                        OutputPage.Cut -> cutListState
                        OutputPage.Merged -> mergedListState
                        OutputPage.AudiosFromVideos -> audiosFromVideosListState
                        OutputPage.Recorded -> recordedListState
                        OutputPage.Equalized -> equalizedListState
                        OutputPage.Mixed -> mixedListState
                    }

                    ListContent(
                        modifier = Modifier
                            .fillMaxSize(),
                        items = listAllAudiosOutput,
                        state = listState,
                        currentPosition = currentPositionMs,
                        onChangeCurrentPosition = { currentPositionMs = it },
                        isPlaying = isPlaying,
                        onPlay = { index, music ->
                            onPlay(music, index)
                        },
                        currentMediaItem = currentMediaItem,
                        isOpenSearchBar = isOpenSearchBarBottomSheet,
                        onRename = {
                            currentOptionAudio = it
                            showRenameDialog = true
                        },
                        onSetRingtone = {
                            currentOptionAudio = it
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                                showDialogAskPermissionSetRingtone = true
                            } else {
                                RingtoneManager.setActualDefaultRingtoneUri(
                                    context,
                                    RingtoneManager.TYPE_RINGTONE,
                                    ContentUris.withAppendedId(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        it.rowId
                                    )
                                )
                            }
                        },
                        onShare = {
                            currentOptionAudio = it
                            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                type = "audio/*"
                                putExtra(
                                    Intent.EXTRA_STREAM,
                                    ContentUris.withAppendedId(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        it.rowId
                                    )
                                )
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            shareLauncher.launch(Intent.createChooser(shareIntent, null))
                        },
                        onDelete = {
                            currentOptionAudio = it
                            onDeleteDialogVisible = true
                        }
                    )
                }
            }


            AdmobBanner(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        topBannerHeight = with(density) {
                            it.size.height.toDp()
                        }
                    },
                text = stringResource(R.string.ad_banner_output_screen),
                visible = !viewModel.isShowingOpenAd
            )
        }
    }



    if (showRenameDialog) {
        var fileRenameResult by remember(currentOptionAudio) {
            mutableStateOf(
                currentOptionAudio?.nameWithoutExtension ?: ""
            )
        }


        AppEditDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            text = fileRenameResult,
            title = currentOptionAudio?.name ?: "",
            onTextChange = { fileRenameResult = it },
            confirmText = stringResource(R.string.rename),
            confirmEnabled = fileRenameResult.isNotBlank(),
            onDismiss = { showRenameDialog = false },
            onConfirm = {

                currentOptionAudio?.let { audio ->
                    intentSenderOption = INTENT_SENDER_RENAME

                    currentOptionAudio = audio.copy(
                        name = fileRenameResult
                    )

                    FileUtil.rename(context,
                        audio,
                        newName = fileRenameResult,
                        afterUpdate = {
                            launcherRequestPermissionForRenameOrDelete.launch(it)
                        })
                }
            }
        )
    }



    if (onDeleteDialogVisible) {
        AppDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            title = stringResource(R.string.delete_audio),
            text = stringResource(R.string.do_you_really_want_to_delete, currentOptionAudio?.name ?: ""),
            confirmText = stringResource(R.string.delete),
            cancelText = stringResource(android.R.string.cancel),
            onDismiss = {
                onDeleteDialogVisible = false
            },
            onConfirm = {
                onDeleteDialogVisible = false
                intentSenderOption = INTENT_SENDER_DELETE
                FileUtil.delete(
                    context = context,
                    media = currentOptionAudio,
                    afterCreation = {
                        launcherRequestPermissionForRenameOrDelete.launch(
                            it
                        )
                    },
                    afterDelete = {
                        viewModel.updateOutputMedias()
                    }
                )
            }
        )
    }


    if (showDialogAskPermissionSetRingtone && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
        AppDialog(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            title = stringResource(R.string.permission_is_required),
            text = stringResource(R.string.setting_ringtone_permission),
            confirmText = stringResource(R.string.grant),
            cancelText = stringResource(android.R.string.cancel),
            onDismiss = {
                showDialogAskPermissionSetRingtone = false
            },
            onConfirm = {

                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                    data = Uri.parse("package:${context.packageName}")
                }
                shareLauncher.launch(intent)
                showDialogAskPermissionSetRingtone = false
            }
        )
    }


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
                itemsIndexed(items, key = { _, music -> music.rowId }) { index, music ->
                    var isMenuExpanded by remember { mutableStateOf(false) }
                    val isCurrentItem = currentMediaItem?.mediaId == music.rowId.toString()

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IconButton(onClick = { onPlay(index, music) }) {
                            Icon(Icons.Default.PlayArrow, contentDescription = null)
                        }

                        Text(
                            music.name ?: "",
                            modifier = Modifier.weight(1f),
                            fontWeight = if (isCurrentItem) FontWeight.Bold else FontWeight.Normal,
                            maxLines = 1
                        )

                        Box {
                            IconButton(onClick = { isMenuExpanded = true }) {
                                Icon(Icons.Default.MoreVert, contentDescription = null)
                            }

                            MaterialDropdownMenu(
                                expanded = isMenuExpanded,
                                onDismissRequest = { isMenuExpanded = false }
                            ) {
                                DropdownMenu(
                                    rememberVectorPainter(Icons.Default.Edit),
                                    stringResource(R.string.rename)
                                ) {
                                    isMenuExpanded = false
                                    onRename(music)
                                }
                                DropdownMenu(
                                    rememberVectorPainter(Icons.Default.Notifications),
                                    stringResource(R.string.set_as_ringtone)
                                ) {
                                    isMenuExpanded = false
                                    onSetRingtone(music)
                                }
                                DropdownMenu(
                                    rememberVectorPainter(Icons.Default.Share),
                                    stringResource(R.string.share)
                                ) {
                                    isMenuExpanded = false
                                    onShare(music)
                                }
                                DropdownMenu(
                                    rememberVectorPainter(Icons.Default.Delete),
                                    stringResource(R.string.delete)
                                ) {
                                    isMenuExpanded = false
                                    onDelete(music)
                                }
                            }
                        }
                    }
                }
            }
        } else {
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
