/*
 * Names the kind of equalizer band preset in use and passes it through a Parcel by its constant
 * name.
 */
package com.dalneren.audio.professionalaudioeditor.data.equalizer

import android.os.Parcel
import android.os.Parcelable

enum class EqualizerBandsPreset : Parcelable {

    NIL,
    CUSTOM,
    BUILT_IN;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<EqualizerBandsPreset> {
        override fun createFromParcel(parcel: Parcel): EqualizerBandsPreset {
            // valueOf throws if the string names no constant, and !! throws on a null string.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<EqualizerBandsPreset?> {
            return arrayOfNulls(size)
        }
    }
}
