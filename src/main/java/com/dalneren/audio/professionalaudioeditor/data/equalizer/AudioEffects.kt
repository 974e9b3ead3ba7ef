/*
 * Holds the editor's audio effect settings and writes them to an Android Parcel and reads them
 * back. CREATOR must read the fields in exactly the order writeToParcel writes them, or every
 * later value shifts.
 */
package com.dalneren.audio.professionalaudioeditor.data.equalizer

import android.os.Parcel
import android.os.Parcelable

data class AudioEffects(
    var equalizerData: EqualizerData? = null,
    var bassStrength: Short = 0,
    var bassStrengthEnabled: Boolean = false,
    var pitch: Float = 1.0f,
    var speed: Float = 1.0f
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag followed by the equalizer data itself
        val data = equalizerData
        // A null equalizer writes only the 0 flag. The reader checks this flag before it reads any
        // equalizer fields.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        // The Short is widened to Int for writing, and createFromParcel narrows it back, so 15
        // reads back as 15.
        parcel.writeInt(bassStrength.toInt())
        parcel.writeInt(if (bassStrengthEnabled) 1 else 0) // Write true as 1 and false as 0
        parcel.writeFloat(pitch)
        parcel.writeFloat(speed)
    }

    companion object CREATOR : Parcelable.Creator<AudioEffects> {
        override fun createFromParcel(parcel: Parcel): AudioEffects  = AudioEffects(
            if (parcel.readInt() == 0) null else EqualizerData.CREATOR.createFromParcel(parcel),
            parcel.readInt().toShort(), // Convert back to Short
            parcel.readInt() != 0, // Convert back to Boolean (non-zero = true, zero = false)
            parcel.readFloat(),
            parcel.readFloat())

        override fun newArray(size: Int): Array<AudioEffects?> {
            return arrayOfNulls(size)
        }
    }
}
