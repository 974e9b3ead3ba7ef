/*
 * Koin module that tells the container how to build the app's objects, resolving each constructor
 * dependency with get() from other registered definitions.
 */
package com.dalneren.audio.professionalaudioeditor.di

import androidx.lifecycle.SavedStateHandle
import com.dalneren.audio.professionalaudioeditor.mixing.download.ui.DownloadManagerViewModel
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.AudioFileManager
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.RemoteAudioPlayerViewModel
import com.dalneren.audio.professionalaudioeditor.ui.screens.online.SubsectionSoundViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.AdManagerViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.FreesoundViewModel
import com.dalneren.audio.professionalaudioeditor.ui.viewmodel.MixerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // Registered with single, so one AudioFileManager is shared by every consumer.
    single{AudioFileManager(get())}
    viewModel{FreesoundViewModel(get())}
    viewModel{RemoteAudioPlayerViewModel()}

    // Declared with single rather than viewModel, so one instance is shared across screens.
    single{DownloadManagerViewModel(get(), get())  }

    // The SavedStateHandle is passed in at injection time, so callers must supply it as a
    // parameter.
    viewModel{ (handle: SavedStateHandle) -> MixerViewModel(get(), handle) }


    viewModel{ SubsectionSoundViewModel(get()) }

    viewModel{AdManagerViewModel(get())}

}
