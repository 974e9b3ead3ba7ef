/*
 * Builds the rows of a lazy list that first shows video folders and, once one is chosen, shows
 * that folder's videos under a search header. The object is passed where a LazyListScope builder
 * lambda is expected and reads the State holders each time it runs, so a change to currentFolder
 * switches between the two views. Tapping a folder row hands that folder to the view model and
 * closes the search bar. Tapping a video row hands the video to the view model and then
 * calls onNavigateEdit. The search flags are shared MutableState that this list and FolderSearchItem
 * both receive.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.data.Video
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.Utils.toTimer

/**
 * Implements Function1 so an instance can be given directly as list content; all inputs are fixed
 * at construction and only their values change.
 */
internal class SelectVideoScreenContent(
    private val currentFolder: State<SongFolder?>,
    private val videoMediaFolderList: State<List<SongFolder>>,
    private val viewModel: AppViewModel,
    private val isOpenSearchBar: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val updateVideoMediaListFromFolder: State<List<Video>>,
    private val onNavigateEdit: () -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(boltzViewFolder: LazyListScope) {
        // Read once into a local so the null check and the branch both see the same value and
        // Kotlin can smart-cast it.
        val folder = currentFolder.value
        if (folder != null) {
            // The header is a single item placed above the video rows, and it appears only inside
            // a folder.
            boltzViewFolder.item { FolderSearchItem(
                viewModel = viewModel,
                searchQuery = searchQuery,
                isOpenSearchBar = isOpenSearchBar
            ).invoke() }

            val videos = updateVideoMediaListFromFolder.value
            // Rows are keyed by position, so keys stay unique even if two videos share a name; an
            // empty list leaves just the header.
            boltzViewFolder.itemsIndexed(videos, key = { index, _ -> index }) { idx, video ->
                Column(
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxWidth()
                        .clickable {
                            // The video is handed over before onNavigateEdit runs, so the edit step
                            // is reached only after the view model call returns.
                            VideoSelectAction(viewModel, video, onNavigateEdit).invoke()
                        },
                ) {
                    // Numbering starts at one, so the row at idx 0 reads, for example, "1 - clip".
                    Text(
                        text = "${idx + 1} - ${video.name}",
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 16.sp,
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold,
                            shadow = Shadow(
                                blurRadius = 4f,
                                color = Color(Color.Black.value),
                                offset = Offset(1f, 5f)
                            )
                        ),
                    )
                    Text(
                        text = video.duration.toTimer,
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 14.sp,
                            color = Color.White,
                            fontWeight = FontWeight.Normal,
                            shadow = Shadow(
                                blurRadius = 4f,
                                color = Color(Color.Black.value),
                                offset = Offset(1f, 5f)
                            )
                        ),
                    )
                }
            }
        } else {
            // With no folder chosen there is no header, and an empty folder list shows nothing at
            // all.
            val folders = videoMediaFolderList.value
            boltzViewFolder.itemsIndexed(folders, key = { index, _ -> index }) { idx, folder ->
                Column(
                    modifier = Modifier
                        .padding(4.dp)
                        .fillMaxWidth()
                        .clickable {
                            // Choosing a folder also closes the search bar, so the new folder
                            // opens with the bar shut.
                            FolderOpenAction(viewModel, folder, isOpenSearchBar).invoke()
                        },
                ) {
                    Text(
                        text = "${idx + 1} - ${folder.path?.name}",
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 16.sp,
                            color = Color.White,
                            fontWeight = FontWeight.SemiBold,
                            shadow = Shadow(
                                blurRadius = 4f,
                                color = Color(Color.Black.value),
                                offset = Offset(1f, 5f)
                            )
                        ),
                    )
                    // quantity is shown as is: 3 gives "3 Videos", and 1 gives "1 Videos".
                    Text(
                        text = "${folder.quantity} Videos",
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 14.sp,
                            color = Color.White,
                            fontWeight = FontWeight.Normal,
                            shadow = Shadow(
                                blurRadius = 4f,
                                color = Color(Color.Black.value),
                                offset = Offset(1f, 5f)
                            )
                        ),
                    )
                }
            }
        }
    }
}
