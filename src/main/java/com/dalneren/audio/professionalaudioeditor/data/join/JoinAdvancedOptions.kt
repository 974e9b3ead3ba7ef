/*
 * Holds the chosen transition and fade duration for a join, and parcels them as the transition
 * followed by the duration int.
 */
package com.dalneren.audio.professionalaudioeditor.data.join

import android.os.Parcel
import android.os.Parcelable

data class JoinAdvancedOptions (
    val transition: JoinTransition = JoinTransition.NORMAL,
    val fadeDuration: Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        transition.writeToParcel(dest, flags)
        dest.writeInt(fadeDuration)
    }

    companion object CREATOR : Parcelable.Creator<JoinAdvancedOptions> {
        override fun createFromParcel(parcel: Parcel): JoinAdvancedOptions {
            // Argument order matches the write order, transition then fadeDuration; changing one
            // side alone would misread the parcel.
            return JoinAdvancedOptions(
                JoinTransition.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<JoinAdvancedOptions?> {
            return arrayOfNulls(size)
        }
    }

}
