/*
 * Groups a ringtone's name, URI, type and playable Ringtone object.
 */
package com.dalneren.audio.professionalaudioeditor.data.ringtone

import android.media.Ringtone
import android.net.Uri

data class RingtoneData(
    val name: String,
    val uri: Uri,
    val type: RingtoneType,
    val ringtone: Ringtone,
)
