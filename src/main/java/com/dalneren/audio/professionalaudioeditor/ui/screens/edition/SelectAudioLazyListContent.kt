/*
 * Builds the contents of a media-library LazyColumn from the current folder state. With no folder
 * set, it emits one row per folder. With a folder set, it emits a header row followed by one row
 * per song. In both cases a spacer item comes last. Each row is drawn by its own content object,
 * which gets the item scope and the index; the list it reads from is captured once per build.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.SongFolder
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Declara toda la estructura Lazy de la biblioteca de medios.
 *
 * Sin carpeta abierta muestra la lista de carpetas; con una carpeta abierta muestra la cabecera de búsqueda y sus
 * canciones. Al final añade siempre un elemento que ocupa la altura de la sección de selección.
 */
internal class SelectAudioLazyListContent(private val currentFolder: State<SongFolder?>, private val songMediaFolderList: State<List<SongFolder>>, private val viewModel: AppViewModel, private val isOpenSearchBar: MutableState<Boolean>, private val exoPlayer: ExoPlayer, private val searchQuery: MutableState<String>, private val updateSongMediaListFromFolder: State<List<Music>>, private val currentPosition: MutableLongState, private val isPlayingSong: MutableState<Boolean>, private val currentSongPlaying: MutableState<MediaItem?>, private val selectedSongList: State<List<Music>>, private val editionType: AppOptions, private val onNavigateRingtoneMaker: (Music, Int) -> Unit, private val selectionType: Int?, private val onNavigateEdit: (AppOptions) -> Unit, private val context: Context, private val onNavigateOffers: () -> Unit, private val scope: CoroutineScope, private val isPremium: State<Boolean>, private val localDensity: Density, private val listStateSelection: LazyListState, private val selectionSectionHeightDp: MutableState<Dp>) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // A null folder selects the folder view, and any non-null folder selects the
        // header-plus-songs view, so exactly one branch runs per build.
        if (currentFolder.value == null) {
            // Mostrar carpetas
            val folderSongs = songMediaFolderList.value
            // folderSongs is read into a local so every row indexes the same list that was passed
            // as items; the item argument is ignored and rows look themselves up by index.
            lazyColumn.itemsIndexed(items = folderSongs, key = SongFolderPathKey, itemContent = { index, _ -> SongFolderItemContent(folderSongs, viewModel, isOpenSearchBar)(this, index) })
        } else {
            // The header is a single unkeyed item, so it always sits at position zero, ahead of
            // the keyed song rows.
            lazyColumn.item(content = { FolderItemContent(exoPlayer, viewModel, searchQuery, isOpenSearchBar)(this) })
            // Mostrar las canciones de la carpeta actual
            val songs = updateSongMediaListFromFolder.value
            // As with folders, songs is captured once so an index from itemsIndexed always matches
            // the list handed to SongItemContent.
            lazyColumn.itemsIndexed(items = songs, key = MusicKey, itemContent = { index, _ -> SongItemContent(songs, currentPosition, isPlayingSong, currentSongPlaying, selectedSongList, exoPlayer, editionType, onNavigateRingtoneMaker, selectionType, viewModel, onNavigateEdit, context, onNavigateOffers, scope, isPremium, localDensity, listStateSelection)(this, index) })
        }
        // Added after either branch, so the spacer is always the final item; its height comes from
        // selectionSectionHeightDp.
        lazyColumn.item(content = { SelectionSectionSpacer(selectionSectionHeightDp)(this) })
    }
}
