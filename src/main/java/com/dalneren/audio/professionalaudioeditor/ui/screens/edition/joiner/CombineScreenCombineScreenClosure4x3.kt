/*
 * Builds a join request from the selected songs and the advanced options, then passes it to the
 * view model's join. Both states are read when invoke runs, so each call uses the latest selection
 * and options.
 */
package com.dalneren.audio.professionalaudioeditor.ui.screens.edition.joiner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalneren.audio.professionalaudioeditor.data.AppOptions
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.join.AudioSaveJoinProperties
import com.dalneren.audio.professionalaudioeditor.data.join.JoinAdvancedOptions
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AppViewModel
import com.dalneren.audio.professionalaudioeditor.util.FileUtil

class CombineScreenCombineScreenClosure4x3(
    val viewModel: AppViewModel,
    val selectedSongList: State<List<Music>>,
    val joinAdvancedOptions: MutableState<JoinAdvancedOptions>
) : () -> Unit {
    override fun invoke() {
        val audioSaveJoinProperties = AudioSaveJoinProperties(selectedSongList.value)
        // A new output name is generated on every call, using the Merge option.
        val fileName = FileUtil.generateFileName(AppOptions.Merge)
        // The copy keeps the song list from the base properties and replaces only the output name
        // and the advanced options.
        viewModel.join(
            audioSaveJoinProperties.copy(
                fileOutputName = fileName,
                advancedOptions = joinAdvancedOptions.value
            )
        )
    }
}
