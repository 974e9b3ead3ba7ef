package com.dalneren.audio.professionalaudioeditor.ui.screens.online

import android.net.Uri
import com.dalneren.audio.professionalaudioeditor.data.Music
import java.io.File
import kotlin.math.roundToLong

/**
 * Extensión para convertir AudioMetadata a Music
 */
fun AudioFileManager.AudioMetadata.toMusic(): Music {
    val file = File(this.absolutePath)
    return Music(
        id = this.id,
        data = Uri.fromFile(file),
        file = file,
        duration = (this.duration * 1000).roundToLong(),
        title = this.name,
        displayName = file.nameWithoutExtension
    )
}
