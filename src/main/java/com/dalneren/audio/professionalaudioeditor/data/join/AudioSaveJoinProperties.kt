/*
 * Carries the songs to join, an optional output file name and the join options through a Parcel,
 * writing and reading them in one fixed order so the creator can rebuild the same object.
 */
package com.dalneren.audio.professionalaudioeditor.data.join

import android.os.Parcel
import android.os.Parcelable
import com.dalneren.audio.professionalaudioeditor.data.Music

data class AudioSaveJoinProperties (
    val audios: List<Music>,
    val fileOutputName: String? = null,
    val advancedOptions: JoinAdvancedOptions = JoinAdvancedOptions()
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many Music entries follow; each is written
        // by its own writeToParcel and read back by Music.CREATOR.
        dest.writeInt(audios.size)
        audios.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(fileOutputName)
        advancedOptions.writeToParcel(dest, flags)
    }

    companion object CREATOR: Parcelable.Creator<AudioSaveJoinProperties> {
        override fun createFromParcel(source: Parcel): AudioSaveJoinProperties {
            val audios = List(source.readInt()){ Music.CREATOR.createFromParcel(source) }
            val fileOuputName = source.readString()
            val advancedOptions = JoinAdvancedOptions.CREATOR.createFromParcel(source)
            return AudioSaveJoinProperties(
                audios = audios,
                fileOutputName = fileOuputName,
                advancedOptions = advancedOptions
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<AudioSaveJoinProperties?>(size)
    }

}
