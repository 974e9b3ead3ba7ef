/*
 * Lists the app's feature options and lets them travel in a Parcel as their constant name, which
 * is restored by looking that name up again.
 */
package com.dalneren.audio.professionalaudioeditor.data

import android.os.Parcel
import android.os.Parcelable

enum class AppOptions : Parcelable {
    Output, Compress, Converter, Cut, Merge, VideoToAudio, Recorder, RingtoneMaker, Equalizer, Mixer;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name) // Write the enum constant name
    }

    companion object CREATOR : Parcelable.Creator<AppOptions> {
        override fun createFromParcel(parcel: Parcel): AppOptions {
            // Throws if the Parcel holds null or a name that matches no constant.
            return valueOf(parcel.readString()!!) // Convert string back into an enum
        }

        override fun newArray(size: Int): Array<AppOptions?> {
            return arrayOfNulls(size)
        }
    }
}
