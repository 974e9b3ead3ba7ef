package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.OutputPage
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

internal class OutputFolderPageContent(
    private val listStateForAll: LazyListState,
    private val listStateForCompress: LazyListState,
    private val listStateForConverter: LazyListState,
    private val listStateForCut: LazyListState,
    private val listStateForMerge: LazyListState,
    private val listStateForAudioFromVideo: LazyListState,
    private val listStateForRecorder: LazyListState,
    private val listStateForEqualizer: LazyListState,
    private val listStateForMixed: LazyListState,
    private val currentOptionAudio: MutableState<Music>,
    private val allOutputAudioList: State<List<Music>>,
    private val currentMediaItem: MutableState<MediaItem?>,
    private val currentPosition: MutableLongState,
    private val isPlaying: MutableState<Boolean>,
    private val isOpenSearchBar: MutableState<Boolean>,
    private val exoPlayer: ExoPlayer,
    private val showRenameDialog: MutableState<Boolean>,
    private val context: Context,
    private val showDialogAskPermissionSetRingtone: MutableState<Boolean>,
    private val shareLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val showDeleteDialog: MutableState<Boolean>
) : @Composable (PagerScope.(Int) -> Unit) {
    @Composable
    override fun invoke(
        state: PagerScope,
        page: Int) {
        Box(modifier = Modifier.fillMaxSize()) {
            val currentPage: OutputPage = remember(page) { OutputPage.entries[page] }

            val currentList: List<Music> = remember(allOutputAudioList.readAllOutputAudioList()) {
                FileUtil.filterByOutputPage(allOutputAudioList.readAllOutputAudioList(), currentPage)
            }
            // The "All" page shows the unfiltered list.
            val (data, state) = when (currentPage) {
                OutputPage.All -> Pair(allOutputAudioList.readAllOutputAudioList(), listStateForAll)
                OutputPage.Compressed -> currentList to listStateForCompress
                OutputPage.Converted -> currentList to listStateForConverter
                OutputPage.Cut -> currentList to listStateForCut
                OutputPage.Merged -> currentList to listStateForMerge
                OutputPage.AudiosFromVideos -> currentList to listStateForAudioFromVideo
                OutputPage.Recorded -> currentList to listStateForRecorder
                OutputPage.Equalized -> currentList to listStateForEqualizer
                OutputPage.Mixed -> currentList to listStateForMixed
            }

            ListContent(
                modifier = Modifier.fillMaxSize(),
                data = data,
                listStateForMusicItems = state,
                currentPosition = currentPosition.readCurrentPosition(),
                seekTo = SeekToPosition(exoPlayer, currentPosition),
                isPlaying = isPlaying.readIsPlaying(),
                PlayMusicAt(exoPlayer, currentPosition, currentMediaItem),
                currentMediaitem = currentMediaItem.readCurrentMediaItem(),
                isOpenSearchBarForRenaming = isOpenSearchBar.readIsOpenSearchBar(),
                renameOptionSelected = remember(currentOptionAudio) {
                    ShowRenameDialogFor(showRenameDialog, currentOptionAudio)
                },
                ringtoneOptionSelected = AskRingtonePermission(
                    context,
                    showDialogAskPermissionSetRingtone
                ),
                shareSelected = ShareMusic(context, shareLauncher),
                deleteOptionSelected = remember(currentOptionAudio) {
                    DeleteOptionSelected(
                        showDeleteDialog = showDeleteDialog,
                        currentOptionAudio = currentOptionAudio
                    )
                }
            )
        }
    }
}
