/*
 * Holds a bitrate and a duration as a Parcelable value, so the pair can be written to an Android
 * Parcel and rebuilt from it.
 */
package com.dalneren.audio.professionalaudioeditor.data.compressor

import android.os.Parcel
import android.os.Parcelable

/**
 * Both fields default to -1, so an instance built without arguments holds -1 in each.
 */
data class AudioDataExtraction(
    val bitrate: Int = -1,
    val duration: Long = -1
) : Parcelable {
    /**
     * Reads the Int and then the Long, the same order writeToParcel writes them; swapping either
     * side would misread the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bitrate)
        parcel.writeLong(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioDataExtraction> {
        override fun createFromParcel(parcel: Parcel): AudioDataExtraction {
            return AudioDataExtraction(parcel)
        }

        override fun newArray(size: Int): Array<AudioDataExtraction?> {
            return arrayOfNulls(size)
        }
    }

}
