package com.dalneren.audio.professionalaudioeditor.ui.screens.edition

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Abre el selector del sistema para elegir un archivo de audio.
 */
internal class OpenAudioPicker(private val launcherGetSong: ManagedActivityResultLauncher<String, Uri?>) : Function0<Unit> {
    override fun invoke() {
        launcherGetSong.launch("audio/*")
    }
}
