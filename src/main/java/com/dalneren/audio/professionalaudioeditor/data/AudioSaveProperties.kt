/*
 * Parcelable save settings: an optional output file name plus the source Music.
 */
package com.dalneren.audio.professionalaudioeditor.data

import android.os.Parcelable

interface AudioSaveProperties : Parcelable {
    val fileOutputName: String?
    val audio: Music
}
