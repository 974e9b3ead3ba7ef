package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.dalneren.audio.professionalaudioeditor.data.AudioSelectionPage

class ShowPageHeaderCondition(
    private val listStateAudios: LazyListState,
    private val listStateFolders: LazyListState,
    private val selectedPageState: MutableState<AudioSelectionPage>,
): () -> Boolean {

    // The header stays visible while the list of the selected page is scrolled near its top
    override fun invoke(): Boolean{
        return if (selectedPageState.value == AudioSelectionPage.All) listStateAudios.firstVisibleItemIndex <= 1 else listStateFolders.firstVisibleItemIndex <= 1
    }




}
