/*
 * Renders one pager page of output audios. It maps the page index to an OutputPage and picks the
 * matching Music list and that page's own LazyListState. It then passes these, along with playback
 * state and action handlers, to ListContent. Because each page has a separate scroll state,
 * scrolling one page does not move the others. Item actions are small callable classes. They write
 * into MutableState values the caller owns, such as the dialog flags and the selected option
 * audio, or act on the shared ExoPlayer.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.outputfolder

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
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
import com.dalneren.audio.professionalaudioeditor.util.FileUtil.filterByOutputPage

@Composable
internal fun OutputFolderPageContent(
    listStateForAll: LazyListState,
    listStateForCompress: LazyListState,
    listStateForConverter: LazyListState,
    listStateForCut: LazyListState,
    listStateForMerge: LazyListState,
    listStateForAudioFromVideo: LazyListState,
    listStateForRecorder: LazyListState,
    listStateForEqualizer: LazyListState,
    listStateForMixed: LazyListState,
    currentOptionAudio: MutableState<Music?>,
    allOutputAudioList: State<List<Music>>,
    currentMediaItem: MutableState<MediaItem?>,
    currentPosition: MutableLongState,
    isPlaying: MutableState<Boolean>,
    isOpenSearchBar: MutableState<Boolean>,
    exoPlayer: ExoPlayer,
    showRenameDialog: MutableState<Boolean>,
    context: Context,
    showDialogAskPermissionSetRingtone: MutableState<Boolean>,
    shareLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    showDeleteDialog: MutableState<Boolean>,
    page: Int
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // page must be a valid OutputPage ordinal, or entries[page] throws. The lookup reruns only
        // when page changes.
        val currentPage: OutputPage = remember(page) { OutputPage.entries[page] }

        // Filtering reruns only when allOutputAudioList holds a new list value, not on every
        // recomposition.
        val currentList: List<Music> = remember(allOutputAudioList.value) {
            allOutputAudioList.value.filterByOutputPage(currentPage)
        }
        // The "All" page shows the unfiltered list.
        val (data, state) = when (currentPage) {
            OutputPage.All -> Pair(allOutputAudioList.value, listStateForAll)
            // Every other page pairs the filtered list with its own scroll state. For example, Cut
            // uses listStateForCut.
            OutputPage.Compressed -> currentList to listStateForCompress
            OutputPage.Converted -> currentList to listStateForConverter
            OutputPage.Cut -> currentList to listStateForCut
            OutputPage.Merged -> currentList to listStateForMerge
            OutputPage.AudiosFromVideos -> currentList to listStateForAudioFromVideo
            OutputPage.Recorded -> currentList to listStateForRecorder
            OutputPage.Equalized -> currentList to listStateForEqualizer
            OutputPage.Mixed -> currentList to listStateForMixed
        }

        // currentPosition.longValue, isPlaying.value and the other state values are read here, so
        // changes to them recompose this page. The seek, play, ringtone and share handlers are
        // built again on each recomposition.
        ListContent(
            modifier = Modifier.fillMaxSize(),
            items = data,
            state = state,
            currentPosition = currentPosition.longValue,
            onChangeCurrentPosition = SeekPlayerOnPosition(exoPlayer, currentPosition),
            isPlaying = isPlaying.value,
            onPlay = PlaySongAtIndex(exoPlayer, currentPosition, currentMediaItem),
            currentMediaItem = currentMediaItem.value,
            isOpenSearchBar = isOpenSearchBar.value,
            onRename = remember(currentOptionAudio) {
                // This handler is kept across recompositions as long as the same
                // currentOptionAudio state object is passed in, so ListContent gets a stable
                // callback.
                ShowRenameDialogForSong(showRenameDialog, currentOptionAudio)
            },
            onSetRingtone = SetRingtoneAction(
                context,
                showDialogAskPermissionSetRingtone
            ),
            onShare = ShareSongAction(context, shareLauncher),
            onDelete = remember(currentOptionAudio) {
                // This is cached the same way as onRename. Choosing delete stores the item and
                // opens the delete dialog.
                DeleteOptionSelected(
                    showDeleteDialog = showDeleteDialog,
                    currentOptionAudio = currentOptionAudio
                )
            }
        )
    }
}
